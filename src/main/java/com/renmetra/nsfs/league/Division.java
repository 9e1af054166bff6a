package com.renmetra.nsfs.league;

import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.sports.Sport;
import com.renmetra.nsfs.util.Lists;

import java.io.Serializable;
import java.util.Vector;

/**
 * The teams of one division of a league, in the order the user gave them. The standings keep this
 * order among teams that no tiebreaker parts.
 */
public class Division implements Serializable {
	private static final long serialVersionUID = 300L;
	
	private String name;
	private League league;
	private Vector<Team> teams;
	
	/**
	 * The sport given is the one chosen when the division is made. The division plays whatever
	 * sport its league system has when it is scorinated (see getSport), so it is not kept.
	 */
	public Division(String name, League league, Sport sport) {
		this.name = name;
		this.league = league;
		teams = new Vector<Team>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String newName) {
		name = newName;
	}
	public Vector<Team> getTeams() {
		return teams;
	}
	public void addTeam(Team t) {
		// Team.teamsWithSamePointTotal and matchesAgainstTeamsWithSamePointTotal need both
		t.setDivision(this);
		t.setLeague(league);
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
	public Sport getSport() {
		return league.getSystem().getSport();
	}
}
