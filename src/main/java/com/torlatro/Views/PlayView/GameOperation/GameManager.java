/*
 * A plain holder of money, a prison slot count and five building flags, all starting at zero or
 * false.
 */
package com.torlatro.Views.PlayView.GameOperation;

class GameManager 
{
	public GameManager( )
	{
		money = 0;
		nPrisonSlot = 0;

		bPrison = false;
		bBombFactory = false;
		bArcheryPit = false;
		bRepairShop = false;
		bWizardSchool = false;
	}
	
	int money;
	int nPrisonSlot;
	
	boolean bPrison;
	boolean bBombFactory;
	boolean bArcheryPit;
	boolean bRepairShop;
	boolean bWizardSchool;
}
