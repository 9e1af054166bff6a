package com.renmetra.nsfs.knockout;

import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.sports.Sport;
import com.renmetra.nsfs.util.Lists;

import java.io.Serializable;
import java.util.Vector;

/**
 * One round of a knockout tournament: the teams that enter in it, and how its ties are played.
 */
public class Round implements Serializable {
	private static final long serialVersionUID = 300L;
	
	private String name;
	private Vector<Team> teams;
	// 1 aggregate score, 2 best-of-x
	private int seriesType = 1;
	// As the creation screen's aggregate-score spinner starts
	private int seriesLength = 2;
	private boolean useAwayGoals = false;
	private boolean neutralGround = false;
	private boolean randomizeTeams = false;
	
	/**
	 * A round plays its tournament's sport when the tournament is scorinated, so neither the
	 * tournament nor the sport given here is kept.
	 */
	public Round(KnockoutTournament tournament, String name, Sport sport) {
		this.name = name;
		teams = new Vector<Team>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String newName) {
		name = newName;
	}
	// The teams that first enter the tournament in this round
	public Vector<Team> getTeams() {
		return teams;
	}
	public int numTeams() {
		return teams.size();
	}
	public void addTeam(Team t) {
		teams.add(t);
	}
	public void removeTeam(Team t) {
		teams.remove(t);
	}
	public void shiftTeamUp(Team t) {
		Lists.shift(teams, t, -1);
	}
	public void shiftTeamDown(Team t) {
		Lists.shift(teams, t, 1);
	}
	public int getSeriesType() {
		return seriesType;
	}
	public void setSeriesType(int type) {
		seriesType = type;
	}
	// Legs of an aggregate tie, or the x of a best-of-x series
	public int getSeriesLength() {
		return seriesLength;
	}
	public void setSeriesLength(int length) {
		seriesLength = length;
	}
	public boolean awayGoalsUsed() {
		return useAwayGoals;
	}
	public void setUseAwayGoals(boolean use) {
		useAwayGoals = use;
	}
	public boolean neutralGround() {
		return neutralGround;
	}
	public void setNeutralGround(boolean neutral) {
		neutralGround = neutral;
	}
	public boolean teamsRandomized() {
		return randomizeTeams;
	}
	public void setRandomizeTeams(boolean randomize) {
		randomizeTeams = randomize;
	}
}
