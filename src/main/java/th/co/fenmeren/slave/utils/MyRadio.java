/*
 * A check box that acts as one button of a radio group. A click can only turn it on, and each
 * setCheck first asks its MyRadioContainer to uncheck every other radio in the group.
 */
package th.co.fenmeren.slave.utils;

import android.app.Activity;

public class MyRadio extends MyCheckBox {

	public MyRadio(Activity activity, int idCheckBox, int idCheck,
			int idText, int idLinearLayout) {
		super(activity, idCheckBox, idCheck, idText, idLinearLayout);
		
	}
	public MyRadio(Activity activity, int idCheckBox, int idCheck,
			int idText) {
		super(activity, idCheckBox, idCheck, idText);
		
	}
	public MyRadio(Activity activity, int idCheckBox, int idCheck) {
		super(activity, idCheckBox, idCheck);
	}
	
	@Override
	public void myOnClick() {
		// A click on a radio that is already checked does nothing, so clicking can never uncheck
		// it.
		if(!isCheck)
		{
			super.myOnClick();
		}
		
	}
	
	
	
	MyRadioContainer container;
	public void setContainer(MyRadioContainer myRadioContainer) {
		container = myRadioContainer;
		
	}
	/**
	 * The container must be set, as MyRadioContainer.add does, before any click or setCheck call,
	 * because container is null until then. Even setCheck(false) clears the other radios.
	 */
	@Override
	public void setCheck(boolean b) {
		container.clearOtherRadio(this);
		super.setCheck(b);
	}

}
