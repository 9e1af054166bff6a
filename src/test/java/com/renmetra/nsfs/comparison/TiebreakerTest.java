/*
 * Tests the tiebreakers in a one-division association football league system. Before each test,
 * the program's startup runs so that NSFS.out and the registered tiebreaker list exist, and a
 * fresh system, league and division are built. Each test builds teams with set records. It then
 * checks comparator signs directly, or reads which team printStandings puts first.
 */
package com.renmetra.nsfs.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renmetra.nsfs.Match;
import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.TestStart;
import com.renmetra.nsfs.league.Division;
import com.renmetra.nsfs.league.League;
import com.renmetra.nsfs.league.LeagueSystem;
import com.renmetra.nsfs.sports.AssociationFootball;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

public class TiebreakerTest {
	private LeagueSystem system;
	private Division division;
	
	@Before
	public void start() {
		TestStart.start();
		AssociationFootball.getInstance().setMaxRankPoints(100);
		system = new LeagueSystem("Test", AssociationFootball.getInstance());
		League league = new League("Premier", system);
		system.addLeague(league);
		division = new Division("North", league, AssociationFootball.getInstance());
		league.addDivision(division);
	}
	
	/**
	 * The team joins the division before its record is filled, so it has the division and league
	 * that the points and head-to-head tiebreakers read.
	 */
	private Team team(String name, double rank, int wins, int draws, int losses, int scoreFor, int scoreAgainst) {
		Team t = new Team(name, rank);
		division.addTeam(t);
		for (int i = 0; i < wins; i++) t.addWin();
		for (int i = 0; i < draws; i++) t.addDraw();
		for (int i = 0; i < losses; i++) t.addLoss();
		t.addScoreFor(scoreFor);
		t.addScoreAgainst(scoreAgainst);
		return t;
	}
	
	// The team in first place of the table that printStandings writes
	private String top() {
		NSFS.out.setLength(0);
		system.printStandings();
		// Row one is "  1", two spaces, then the left-aligned name, so \S+ takes the name and
		// stops at its padding.
		Matcher m = Pattern.compile("\n  1  (\\S+)").matcher(NSFS.out);
		assertTrue(m.find());
		return m.group(1);
	}
	
	@Test
	public void tableFollowsTheTiebreakersInListOrder() {
		team("P", 10, 1, 0, 1, 2, 3);
		team("Q", 20, 1, 0, 1, 3, 2);
		assertEquals("level on points, the division order stays", "P", top());
		// Level on points, Q's difference of +1 beats P's -1.
		system.addTiebreaker(ScoreDifferenceTiebreaker.getInstance());
		assertEquals("Q", top());
		system.removeTiebreaker(ScoreDifferenceTiebreaker.getInstance());
		// With the difference tiebreaker gone, rank 20 puts Q above P's 10.
		system.addTiebreaker(RankTiebreaker.getInstance());
		assertEquals("Q", top());
		
		team("R", 0, 0, 7, 0, 0, 0);
		assertEquals("7 points beat 3", "R", top());
		// The list becomes [Points, Rank, Wins], and two shifts bring Wins to the top. The third
		// shift finds it first already and changes nothing.
		system.addTiebreaker(WinsTiebreaker.getInstance());
		system.shiftTiebreakerUp(WinsTiebreaker.getInstance());
		system.shiftTiebreakerUp(WinsTiebreaker.getInstance());
		system.shiftTiebreakerUp(WinsTiebreaker.getInstance());
		assertEquals("[Wins, Points, Rank]", system.getTiebreakers().toString());
		assertEquals("Q", top());
	}
	
	@Test
	public void eachTiebreakerPutsTheBetterTeamFirst() {
		Team better = team("Better", 60, 3, 1, 0, 9, 3);
		Team worse = team("Worse", 50, 2, 0, 2, 5, 6);
		// Better leads on every measure: 3 wins against 2, +6 against -1, 9 for against 5, 4 away
		// against 1, rank 60 against 50, and ratio 3 against 5/6.
		worse.addAwayScoreFor(1);
		better.addAwayScoreFor(4);
		for (Tiebreaker t : new Tiebreaker[] {PointsTiebreaker.getInstance(), WinsTiebreaker.getInstance(), ScoreDifferenceTiebreaker.getInstance(),
				ScoreForTiebreaker.getInstance(), AwayScoreForTiebreaker.getInstance(), RankTiebreaker.getInstance(), ScoreRatioTiebreaker.getInstance()}) {
			assertTrue(t.toString(), t.compare(better, worse) < 0);
			assertTrue(t.toString(), t.compare(worse, better) > 0);
			// A team compared with itself must give zero, or sorting would break.
			assertEquals(t.toString(), 0, t.compare(worse, worse));
		}
	}
	
	@Test
	public void scoreRatioKeepsASaneOrderWithNothingAgainst() {
		Tiebreaker ratio = ScoreRatioTiebreaker.getInstance();
		// 3 to 1 beats 4 to 2, though both are 2 up
		assertTrue(ratio.compare(team("A", 0, 0, 0, 0, 3, 1), team("B", 0, 0, 0, 0, 4, 2)) < 0);
		// 1 to 0 has an infinite ratio, so it beats 30 to 2 (15) and ties with 5 to 0.
		Team clean = team("C", 0, 0, 0, 0, 1, 0);
		assertTrue(ratio.compare(clean, team("D", 0, 0, 0, 0, 30, 2)) < 0);
		assertEquals(0, ratio.compare(clean, team("E", 0, 0, 0, 0, 5, 0)));
		// 0 to 0 counts as 1, below 2 to 1 (2) and above 0 to 3 (0).
		Team none = team("F", 0, 0, 0, 0, 0, 0);
		assertTrue("0 to 0 is not above everything", ratio.compare(team("G", 0, 0, 0, 0, 2, 1), none) < 0);
		assertTrue(ratio.compare(none, team("H", 0, 0, 0, 0, 0, 3)) < 0);
	}
	
	@Test
	public void headToHeadCountsThePlayedMatchesAmongTeamsLevelOnPoints() {
		Team x = team("X", 50, 0, 0, 0, 0, 0);
		Team y = team("Y", 50, 0, 0, 0, 0, 0);
		// With draws off, the first meeting has a winner.
		system.getSport().setDrawsAllowed(false);
		// Two teams meeting twice in one division give two one-match matchdays.
		system.schedule(false);
		// The first of their two meetings
		system.scorinate(0, 1);
		ArrayList<Match> played = x.matchesAgainstTeamsWithSamePointTotal();
		assertEquals(0, played.size());
		// Level on points again, so only the match between them parts them
		x.initialize();
		y.initialize();
		played = x.matchesAgainstTeamsWithSamePointTotal();
		assertEquals("the second meeting is still to come", 1, played.size());
		Team winner = played.get(0).winningTeam();
		Tiebreaker h2h = HeadToHeadTiebreaker.getInstance();
		// The winner's head-to-head total holds the win points, the loser's only the loss points.
		assertTrue(h2h.compare(winner, winner == x ? y : x) < 0);
		assertTrue(h2h.compare(winner == x ? y : x, winner) > 0);
		system.addTiebreaker(h2h);
		assertEquals(winner.getName(), top());
	}
	
	@Test
	public void chooserOffersOnlyTheUnusedTiebreakersAndMovesStopAtTheEnds() {
		// A new system holds only Points, so the other seven registered tiebreakers are offered,
		// Away Score For first.
		assertEquals(7, system.unusedTiebreakers().size());
		assertEquals("Away Score For", system.unusedTiebreakers().get(0).toString());
		for (Tiebreaker t : NSFS.availableTiebreakers) {
			// contains matches through Tiebreaker.equals, which compares classes.
			if (system.unusedTiebreakers().contains(t)) {
				system.addTiebreaker(t);
			}
		}
		assertEquals(0, system.unusedTiebreakers().size());
		Tiebreaker first = system.getTiebreakers().get(0);
		Tiebreaker last = system.getTiebreakers().get(7);
		// Moves past either end leave the list as it was.
		system.shiftTiebreakerUp(first);
		system.shiftTiebreakerDown(last);
		assertEquals(first, system.getTiebreakers().get(0));
		assertEquals(last, system.getTiebreakers().get(7));
		system.shiftTiebreakerDown(first);
		assertEquals(first, system.getTiebreakers().get(1));
		// A removed tiebreaker returns to the unused list.
		system.removeTiebreaker(first);
		assertEquals(1, system.unusedTiebreakers().size());
	}
}
