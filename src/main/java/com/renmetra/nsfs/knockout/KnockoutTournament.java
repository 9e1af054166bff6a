package com.renmetra.nsfs.knockout;

import com.renmetra.nsfs.Match;
import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.sports.Sport;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

/**
 * A cup of rounds played in order. Each round pairs the teams that went through from the round
 * before with its own new teams. Saved whole: a cup in progress keeps its last completed round
 * and the teams that went through from it.
 */
public class KnockoutTournament implements Serializable {
	private static final long serialVersionUID = 300L;
	
	private String name;
	private Sport sport;
	private Vector<Round> rounds;
	private int lastCompletedRound = -1;
	private Vector<Team> advancing;
	
	public KnockoutTournament(Sport sport) {
		this.sport = sport;
		rounds = new Vector<Round>();
		advancing = new Vector<Team>();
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
	public Vector<Round> getRounds() {
		return rounds;
	}
	public void addRound(Round r) {
		rounds.add(r);
	}
	public void removeRound(Round r) {
		rounds.remove(r);
	}
	public int getLastCompletedRound() {
		return lastCompletedRound;
	}
	
	// The round's new teams and those going through from the round before
	public int totalTeamsInRound(Round round) {
		int i = rounds.indexOf(round);
		return round.numTeams() + (i > 0 ? totalAdvancingTeamsFromRound(rounds.get(i - 1)) : 0);
	}
	// Half the total, rounded up: a team left without an opponent goes through unplayed
	public int totalAdvancingTeamsFromRound(Round round) {
		return (totalTeamsInRound(round) + 1) / 2;
	}
	
	/**
	 * Plays rounds firstRound to firstRound + rounds - 1, or all the rest when rounds is 0, and
	 * writes them to NSFS.out, which holds this run alone.
	 */
	public void scorinate(int firstRound, int rounds) {
		NSFS.out.setLength(0);
		int end = rounds == 0 ? this.rounds.size() : Math.min(this.rounds.size(), firstRound + rounds);
		for (int i = firstRound; i < end; i++) {
			Round round = this.rounds.get(i);
			Vector<Team> teams = new Vector<Team>();
			if (i > 0) {
				teams.addAll(advancing);
			}
			teams.addAll(round.getTeams());
			if (round.teamsRandomized()) {
				Collections.shuffle(teams);
			}
			NSFS.out.append(round.getName() + "\n");
			Vector<Team> through = new Vector<Team>();
			for (int t = 0; t < teams.size(); t += 2) {
				Team winner;
				if (t + 1 == teams.size()) {
					winner = teams.get(t);
					NSFS.out.append(winner + " goes through unplayed\n");
				} else {
					winner = round.getSeriesType() == 1 ? playAggregate(round, teams.get(t), teams.get(t + 1)) : playBestOf(round, teams.get(t), teams.get(t + 1));
					NSFS.out.append(winner + " goes through\n");
				}
				through.add(winner);
			}
			NSFS.out.append("\n");
			advancing = through;
			lastCompletedRound = i;
		}
		if (lastCompletedRound == this.rounds.size() - 1 && advancing.size() == 1) {
			NSFS.out.append(advancing.get(0) + " wins the tournament\n");
		}
	}
	
	/**
	 * Legs alternate home ground, a at home first. Only the last may not be drawn. The tie goes to
	 * the higher aggregate, then on away goals when the round uses them, then to the last leg's
	 * shootout winner. The last leg's Match decides those two.
	 */
	private Team playAggregate(Round round, Team a, Team b) {
		int legs = round.getSeriesLength();
		// Index 0 is a, 1 is b
		int[] aggregate = new int[2];
		int[] awayScore = new int[2];
		Match m = null;
		for (int leg = 0; leg < legs; leg++) {
			boolean last = leg == legs - 1;
			int h = leg % 2;
			sport.setDrawsAllowed(!last);
			m = new Match(h == 0 ? a : b, h == 0 ? b : a, sport, round.neutralGround(), aggregate[h], aggregate[1 - h], legs > 1, last && round.awayGoalsUsed());
			if (last && round.awayGoalsUsed()) {
				m.setIncomingAwayAggregateScores(awayScore[h], awayScore[1 - h]);
			}
			m.scorinate();
			NSFS.out.append(m.scoreString() + "\n");
			aggregate[h] += m.getHomeScore();
			aggregate[1 - h] += m.getAwayScore();
			awayScore[1 - h] += m.getAwayScore();
		}
		if (aggregate[0] != aggregate[1]) {
			return aggregate[0] > aggregate[1] ? a : b;
		}
		return m.winningTeam();
	}
	
	// Matches that may not be drawn, home ground alternating, until one side has won (x + 1) / 2
	private Team playBestOf(Round round, Team a, Team b) {
		int needed = (round.getSeriesLength() + 1) / 2;
		int winsA = 0;
		int winsB = 0;
		sport.setDrawsAllowed(false);
		for (int game = 0; winsA < needed && winsB < needed; game++) {
			Match m = game % 2 == 0 ? new Match(a, b, sport, round.neutralGround()) : new Match(b, a, sport, round.neutralGround());
			m.scorinate();
			NSFS.out.append(m.scoreString() + "\n");
			if (m.winningTeam() == a) {
				winsA++;
			} else {
				winsB++;
			}
		}
		return winsA == needed ? a : b;
	}
}
