/*
 * Holds a login result; its error message defaults to the no-Internet text, so a result that is
 * never filled in reports a connection failure.
 */
package th.co.fenmeren.slave.model;

import th.co.fenmeren.slave.utils.CrieConstant;

public class LoginData {
	public boolean success = false;
	public String slave_account = "";
	public String error_msg = CrieConstant.NO_INTERNET;
}
