package com.renmetra.nsfs.league;

import com.renmetra.nsfs.Match;
import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.comparison.PointsTiebreaker;
import com.renmetra.nsfs.comparison.Tiebreaker;
import com.renmetra.nsfs.sports.Sport;
import com.renmetra.nsfs.util.Lists;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The leagues played in one sport, with the tiebreakers that order their tables. Saved whole: a
 * league system in progress keeps its schedules, records and last completed matchday.
 */
public class LeagueSystem implements Serializable {
	private static final long serialVersionUID = 300L;
	
	private String name;
	private Sport sport;
	private Vector<League> leagues;
	private Vector<Tiebreaker> tiebreakers;
	private int lastCompletedMatchday = -1;
	
	public LeagueSystem(String name, Sport sport) {
		this.name = name;
		this.sport = sport;
		leagues = new Vector<League>();
		// A new system's table is a points table until the user changes the list
		tiebreakers = new Vector<Tiebreaker>();
		tiebreakers.add(PointsTiebreaker.getInstance());
	}
	
	public String getName() {
		return name;
	}
	public void setName(String newName) {
		name = newName;
	}
	public Sport getSport() {
		return sport;
	}
	public void setSport(Sport newSport) {
		sport = newSport;
	}
	public Vector<League> getLeagues() {
		return leagues;
	}
	public void addLeague(League l) {
		leagues.add(l);
	}
	public void removeLeague(League l) {
		leagues.remove(l);
	}
	
	public Vector<Tiebreaker> getTiebreakers() {
		return tiebreakers;
	}
	// The registered tiebreakers not yet in the list, in the order of NSFS.availableTiebreakers
	public Vector<Tiebreaker> unusedTiebreakers() {
		Vector<Tiebreaker> unused = new Vector<Tiebreaker>();
		for (Tiebreaker t : NSFS.availableTiebreakers) {
			if (!tiebreakers.contains(t)) {
				unused.add(t);
			}
		}
		return unused;
	}
	public void addTiebreaker(Tiebreaker t) {
		tiebreakers.add(t);
	}
	public void removeTiebreaker(Tiebreaker t) {
		tiebreakers.remove(t);
	}
	public void shiftTiebreakerUp(Tiebreaker t) {
		Lists.shift(tiebreakers, t, -1);
	}
	public void shiftTiebreakerDown(Tiebreaker t) {
		Lists.shift(tiebreakers, t, 1);
	}
	
	public void clearSchedules() {
		for (League l : leagues) {
			l.clearSchedule();
		}
		lastCompletedMatchday = -1;
	}
	/**
	 * Builds every league's season in this system's sport and starts every team's record afresh.
	 */
	public void schedule(boolean neutralGround) {
		for (League l : leagues) {
			for (Division d : l.getDivisions()) {
				for (Team t : d.getTeams()) {
					t.initialize();
				}
			}
			l.schedule(sport, neutralGround);
		}
		lastCompletedMatchday = -1;
	}
	/**
	 * Plays matchdays firstMatchday to firstMatchday + matchdays - 1 of every league, or all the
	 * rest when matchdays is 0, and writes them to NSFS.out, which holds this run alone.
	 */
	public void scorinate(int firstMatchday, int matchdays) {
		NSFS.out.setLength(0);
		int end = 0;
		for (League l : leagues) {
			end = Math.max(end, l.getSchedule().numMatchdays());
		}
		if (matchdays != 0) {
			end = Math.min(end, firstMatchday + matchdays);
		}
		for (int m = firstMatchday; m < end; m++) {
			for (League l : leagues) {
				if (m < l.getSchedule().numMatchdays()) {
					NSFS.out.append(l.getName() + " - Matchday " + (m + 1) + "\n");
					for (Match match : l.getSchedule().play(m)) {
						NSFS.out.append(match.scoreString() + "\n");
					}
					NSFS.out.append("\n");
				}
			}
			lastCompletedMatchday = m;
		}
	}
	public int getLastCompletedMatchday() {
		return lastCompletedMatchday;
	}
	
	/**
	 * Adds a table for each division to NSFS.out, ordered by the tiebreakers in list order. The
	 * sort is stable, so teams equal on all of them keep their division order.
	 */
	public void printStandings() {
		Comparator<Team> order = (a, b) -> 0;
		for (Tiebreaker t : tiebreakers) {
			order = order.thenComparing(t);
		}
		NSFS.out.append("Standings after matchday " + (lastCompletedMatchday + 1) + "\n");
		for (League l : leagues) {
			for (Division d : l.getDivisions()) {
				Vector<Team> table = new Vector<Team>(d.getTeams());
				Collections.sort(table, order);
				int width = 4;
				for (Team t : table) {
					width = Math.max(width, t.getName().length());
				}
				String row = "%3s  %-" + width + "s %3s %3s %3s %3s %5s %5s %4s\n";
				NSFS.out.append("\n" + l.getName() + " - " + d.getName() + "\n");
				NSFS.out.append(String.format(row, "Pos", "Team", "P", "W", "D", "L", "For", "Agst", "Pts"));
				for (int i = 0; i < table.size(); i++) {
					Team t = table.get(i);
					NSFS.out.append(String.format(row, i + 1, t.getName(), t.getWins() + t.getDraws() + t.getLosses(), t.getWins(), t.getDraws(), t.getLosses(), t.getScoreFor(), t.getScoreAgainst(), t.getPoints(sport)));
				}
			}
		}
	}
}
