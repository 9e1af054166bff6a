/*
 * Holds a team's identity, its simulation ratings and its running season record. `Match.scorinate`
 * updates the record through the incrementer methods, and `initialize` zeroes it. Points are
 * worked out on demand from wins, draws and losses using a sport's point values. A team links to
 * its division and league so it can find rivals on equal points and the schedule's matches among
 * them.
 */
package com.renmetra.nsfs;

import com.renmetra.nsfs.league.Division;
import com.renmetra.nsfs.league.League;
import com.renmetra.nsfs.sports.Sport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class Team implements Serializable {
	private String name;
	/**
	 * Not clamped, unlike `style`.
	 */
	private double rank; // "overall quality", for want of a better term
	private double style; // style, +5 for very expressive, -5 for very defensive
	
	private int wins, draws, losses, scoreFor, scoreAgainst, awayScoreFor;
	private Division division;
	private League league;
	
	private static final long serialVersionUID = 300L;
	
	// Constructors
	public Team(String teamName, double teamRank, double teamStyle) {
		name = teamName;
		rank = teamRank;
		style = teamStyle;
		setDivision(null);
	}
	public Team(String teamName, double teamRank) {
		this(teamName, teamRank, 0);
	}
	public Team(String teamName) {
		this(teamName, 0, 0);
	}
	
	// Accessors and mutators
	public String getName() {
		return name;
	}
	public void setName(String newName) {
		name = newName;
	}
	public double getRank() {
		return rank;
	}
	public void setRank(double newRank) {
		rank = newRank;
	}
	/**
	 * The stored value is kept raw and only clamped on read. Example: `setStyle(7.5)` stores 7.5
	 * while `getStyle()` returns 5.
	 */
	public double getStyle() {
		// Ensure that all returned values are within the range [-5.0, 5.0]
		if (style > 5) {
			return 5;
		} else if (style < -5) {
			return -5;
		} else {
			return style;
		}
	}
	public void setStyle(double newStyle) {
		style = newStyle;
	}
	public int getWins() {
		return wins;
	}
	public int getDraws() {
		return draws;
	}
	public int getLosses() {
		return losses;
	}
	public int getScoreFor() {
		return scoreFor;
	}
	public int getAwayScoreFor() {
		return awayScoreFor;
	}
	public int getScoreAgainst() {
		return scoreAgainst;
	}
	
	// Incrementers (for adjusting the record)
	public void addWin() {
		wins++;
	}
	public void addDraw() {
		draws++;
	}
	public void addLoss() {
		losses++;
	}
	public void addScoreFor(int s) {
		scoreFor += s;
	}
	public void addAwayScoreFor(int s) {
		awayScoreFor += s;
	}
	
	public void addScoreAgainst(int s) {
		scoreAgainst += s;
	}
	
	// Return total points
	public int getPoints(Sport sport) {
		// Not stored, so it always matches the current record. Example: 3 wins and 1 draw, with 3
		// points per win and 1 per draw, give 10.
		return wins * sport.winPoints() + draws * sport.drawPoints() + losses * sport.lossPoints();
	}
	// Return team name as string
	public String toString() {
		return name;
	}
	// Zero out team record
	public void initialize() {
		// Resets only the record; name, rank, style, division and league are kept.
		wins = draws = losses = scoreFor = scoreAgainst = awayScoreFor = 0;
	}
	public void setDivision(Division div) {
		division = div;
	}
	public Division getDivision() {
		return division;
	}
	/**
	 * Requires a non-null division; the constructor sets it to null, so call `setDivision` first.
	 * The result includes this team whenever the division's list contains it.
	 */
	public Vector<Team> teamsWithSamePointTotal() {
		Vector<Team> returnVector =  new Vector<Team>();
		int sharedPoints = getPoints(division.getSport());
		Iterator<Team> it = division.getTeams().iterator();
		
		while (it.hasNext()) {
			Team t = it.next();
			if (t.getPoints(division.getSport()) == sharedPoints) {
				returnVector.add(t);
			}
		}
		return returnVector;
	}
	public void setLeague(League newLeague) {
		league = newLeague;
	}
	public League getLeague() {
		return league;
	}
	public ArrayList<Match> matchesAgainstTeamsWithSamePointTotal() {
		// Requires both `league` and `division` to be set.
		return league.getSchedule().matchesAmongTeams(teamsWithSamePointTotal());
	}
}
