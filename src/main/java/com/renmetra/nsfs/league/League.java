package com.renmetra.nsfs.league;

import com.renmetra.nsfs.sports.Sport;

import java.io.Serializable;
import java.util.Vector;

/**
 * One league of a league system: its divisions, how often teams meet, and its season.
 */
public class League implements Serializable {
	private static final long serialVersionUID = 300L;
	
	private String name;
	private LeagueSystem system;
	private Vector<Division> divisions;
	// A league built without touching these fields still plays a season
	private int divisionMatches = 2;
	private int nonDivisionMatches = 2;
	private Schedule schedule;
	
	public League(String name, LeagueSystem system) {
		this.name = name;
		this.system = system;
		divisions = new Vector<Division>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String newName) {
		name = newName;
	}
	public LeagueSystem getSystem() {
		return system;
	}
	public Vector<Division> getDivisions() {
		return divisions;
	}
	public int numDivisions() {
		return divisions.size();
	}
	public void addDivision(Division d) {
		divisions.add(d);
	}
	public void removeDivision(Division d) {
		divisions.remove(d);
	}
	// Matches against each opponent of the same division
	public int divisionMatches() {
		return divisionMatches;
	}
	public void setDivisionMatches(int n) {
		divisionMatches = n;
	}
	// Matches against each opponent of the league's other divisions
	public int nonDivisionMatches() {
		return nonDivisionMatches;
	}
	public void setNonDivisionMatches(int n) {
		nonDivisionMatches = n;
	}
	
	/**
	 * Games each team plays in a season, or -1 while the league cannot be scheduled: no division,
	 * a division of fewer than two teams, or divisions of different sizes. Example: two divisions
	 * of three, 2 and 1 matches, give 2 x 2 + 3 x 1 = 7.
	 */
	public int numMatchesPerTeam() {
		if (divisions.isEmpty()) {
			return -1;
		}
		int size = divisions.get(0).getTeams().size();
		for (Division d : divisions) {
			if (size < 2 || d.getTeams().size() != size) {
				return -1;
			}
		}
		return (size - 1) * divisionMatches + size * (divisions.size() - 1) * nonDivisionMatches;
	}
	public boolean isValid() {
		return numMatchesPerTeam() >= 0;
	}
	
	public Schedule getSchedule() {
		return schedule;
	}
	void schedule(Sport sport, boolean neutralGround) {
		schedule = new Schedule(this, sport, neutralGround);
	}
	void clearSchedule() {
		schedule = null;
	}
}
