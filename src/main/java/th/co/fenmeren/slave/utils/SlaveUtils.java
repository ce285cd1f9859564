package th.co.fenmeren.slave.utils;

import java.util.Random;

public class SlaveUtils {
	
	public static int getRandomCard()
	{
		
		Random r = new Random();
		// nextInt(52) gives 0 to 51, so the result is 1 to 52 inclusive.
		return r.nextInt(52) + 1;
	}
	
	/**
	 * Values are drawn independently and may repeat. num 0 gives an empty array, and a negative
	 * num throws NegativeArraySizeException.
	 */
	public static int[] getRandomCardArray(int num)
	{
		int[] cards = new int[num];
		
		Random r = new Random();
		for (int i=0; i<cards.length; i++)
		{
			cards[i] = r.nextInt(52) + 1; 
		}
		return cards;
	}
	

}
