/*
 * Orders teams by wins, more first; getInstance creates the single instance on first call and
 * returns it after that.
 */
package com.renmetra.nsfs.comparison;

import com.renmetra.nsfs.Team;

/**
 * More wins ranks higher.
 */
public class WinsTiebreaker extends Tiebreaker {
	private static final long serialVersionUID = 300L;
	private static WinsTiebreaker instance = null;
	
	protected WinsTiebreaker() {}
	
	public static Tiebreaker getInstance() {
		if (instance == null)
			instance = new WinsTiebreaker();
		return instance;
	}
	
	public int compare(Team a, Team b) {
		// Three wins against two gives 2 - 3 = -1, so a goes first.
		return b.getWins() - a.getWins();
	}
	
	public String toString() {
		return "Wins";
	}
}
