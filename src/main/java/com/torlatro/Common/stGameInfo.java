/*
 * Plain record of one save slot; GameUtil holds three, copies them to and from its current fields
 * and persists them.
 */
package com.torlatro.Common;

class stGameInfo {
	int difficulty;
    int money;
    int round;
    int maxHealth;
    int health;
    boolean bPrison;
    boolean bBombFactory;
    boolean bArcheryPit;
    boolean bRepairShop;
    boolean bWizardSchool;
    int archeryCount;
    int repairmanCount;
    int wizardmanCount;
    int prisonSlotCount;
    int prisonerCount;
    int killedCount;
    int score;
}
