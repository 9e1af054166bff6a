/*
 * Exercises knockout cups from start to finish. Each test builds rounds through the round helper,
 * runs scorinate over a span of rounds, then checks the round counters, the teams' records and the
 * text in NSFS.out. Before each test, TestStart.start runs and every shared sport is capped at 100
 * rank points, so each test begins from the same settings. Results are random, so several tests
 * loop hundreds of times and check only outcomes that must hold whatever the scores. The importer
 * cases expect a HeadlessException wherever bad input opens an error dialog.
 */
package com.renmetra.nsfs.knockout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renmetra.nsfs.Match;
import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.TestStart;
import com.renmetra.nsfs.sports.AmericanFootball;
import com.renmetra.nsfs.sports.AssociationFootball;
import com.renmetra.nsfs.sports.Sport;
import com.renmetra.nsfs.xml.XMLParser;

import java.awt.HeadlessException;

import org.junit.Before;
import org.junit.Test;

public class KnockoutTournamentTest {
	@Before
	public void start() {
		TestStart.start();
		for (Sport s : NSFS.availableSports) {
			s.setMaxRankPoints(100);
		}
	}
	
	/**
	 * Adds a round with the given series type and length and fills it with new teams of rank 50,
	 * so no side is favoured. The round is registered on the cup before it is returned, so the
	 * caller can still set its options.
	 */
	private static Round round(KnockoutTournament cup, String name, int type, int length, String... teams) {
		Round r = new Round(cup, name, cup.getSport());
		r.setSeriesType(type);
		r.setSeriesLength(length);
		for (String t : teams) {
			r.addTeam(new Team(t, 50));
		}
		cup.addRound(r);
		return r;
	}
	
	// The cup of the issue: 8 teams, 2 more, then the 3 and the 2 that are left
	private static KnockoutTournament cup(Sport sport) {
		KnockoutTournament cup = new KnockoutTournament(sport);
		round(cup, "First", 1, 2, "T1", "T2", "T3", "T4", "T5", "T6", "T7", "T8").setUseAwayGoals(true);
		round(cup, "Second", 2, 7, "N1", "N2");
		// The third and final rounds get no teams of their own; they are filled only by the teams
		// that go through.
		Round third = round(cup, "Third", 1, 2);
		third.setNeutralGround(true);
		third.setRandomizeTeams(true);
		round(cup, "Final", 1, 1);
		return cup;
	}
	
	@Test
	public void cupIsPlayedRoundByRoundToItsWinner() {
		for (Sport sport : NSFS.availableSports) {
			KnockoutTournament cup = cup(sport);
			// Worked totals: 8 teams give 4 winners, who join N1 and N2 for 6 in the second round.
			// Those 6 send 3 to the third round, where the odd team gets a bye, leaving 2 for the
			// final. Each round sends on half its teams rounded up, (n + 1) / 2.
			int[] totals = {8, 6, 3, 2};
			for (int i = 0; i < 4; i++) {
				assertEquals(totals[i], cup.totalTeamsInRound(cup.getRounds().get(i)));
				assertEquals((totals[i] + 1) / 2, cup.totalAdvancingTeamsFromRound(cup.getRounds().get(i)));
			}
			// -1 means no round has been completed yet.
			assertEquals(-1, cup.getLastCompletedRound());
			// Starting at round 0 with a count of 0 plays every round that is left.
			cup.scorinate(0, 0);
			assertEquals(3, cup.getLastCompletedRound());
			String out = NSFS.out.toString();
			assertTrue(out, out.startsWith("First\n"));
			assertTrue(out, out.contains("\nSecond\n") && out.contains("\nThird\n") && out.contains("\nFinal\n"));
			// Counts lines that end exactly in " goes through"; the split leaves out the bye's "
			// goes through unplayed" line, which is checked on its own.
			assertEquals(out, 4 + 3 + 1 + 1, out.split(" goes through\n").length - 1);
			assertTrue(out, out.contains(" goes through unplayed\n"));
			// (?s) lets .* run across line ends, so the winner's line must be the last line of the
			// output.
			assertTrue(out, out.matches("(?s).*\n\\S+ wins the tournament\n"));
		}
	}
	
	@Test
	public void cupInProgressGoesOnWithTheTeamsThatWentThrough() throws Exception {
		KnockoutTournament cup = cup(AssociationFootball.getInstance());
		// A count of 1 plays only the first round, so the second round must not appear in the
		// output.
		cup.scorinate(0, 1);
		assertEquals(0, cup.getLastCompletedRound());
		String first = NSFS.out.toString();
		assertFalse(first.contains("Second"));
		
		// The save and load round trip must keep the completed-round counter and the same shared
		// sport instance.
		KnockoutTournament loaded = TestStart.load(TestStart.save(cup));
		assertEquals(0, loaded.getLastCompletedRound());
		assertSame(AssociationFootball.getInstance(), loaded.getSport());
		loaded.scorinate(loaded.getLastCompletedRound() + 1, 1);
		String second = NSFS.out.toString();
		assertTrue(second.startsWith("Second\n"));
		// Every team that went through in the first run must be named in the second run's output;
		// the team's name is the text before the first space.
		for (String line : first.split("\n")) {
			if (line.endsWith(" goes through")) {
				assertTrue(line, second.contains(line.substring(0, line.indexOf(' ')) + " "));
			}
		}
		// A count of 0 plays all that is left, so the output starts with the third round and the
		// cup ends at round 3.
		loaded.scorinate(loaded.getLastCompletedRound() + 1, 0);
		assertEquals(3, loaded.getLastCompletedRound());
		assertTrue(NSFS.out.toString().startsWith("Third\n"));
	}
	
	@Test
	public void aggregateGoesToTheHigherTotalThenOnAwayGoals() {
		int onAwayGoals = 0;
		// 300 random ties make it very likely that at least one is level on aggregate and settled
		// on away goals.
		for (int i = 0; i < 300; i++) {
			KnockoutTournament cup = new KnockoutTournament(AssociationFootball.getInstance());
			round(cup, "Tie", 1, 2, "A", "B").setUseAwayGoals(true);
			Team a = cup.getRounds().get(0).getTeams().get(0);
			Team b = cup.getRounds().get(0).getTeams().get(1);
			cup.scorinate(0, 0);
			String out = NSFS.out.toString();
			assertTrue(out, out.startsWith("Tie\nA "));
			// A team's record holds its aggregate and its score away from home
			Team expected = null;
			// Works out the expected winner from the records: the higher aggregate first, then
			// more away goals. When both are level, the tie went further and is not checked.
			if (a.getScoreFor() != b.getScoreFor()) {
				expected = a.getScoreFor() > b.getScoreFor() ? a : b;
			} else if (a.getAwayScoreFor() != b.getAwayScoreFor()) {
				expected = a.getAwayScoreFor() > b.getAwayScoreFor() ? a : b;
				onAwayGoals++;
			}
			if (expected != null) {
				assertTrue(out, out.endsWith("\n" + expected + " wins the tournament\n"));
			}
		}
		assertTrue(onAwayGoals > 0);
	}
	
	@Test
	public void lastLegGoesToTheTieWinnerInTheRecordsAndTheWinningTeam() {
		Sport sport = AssociationFootball.getInstance();
		// With draws off, a tie that is level after this match must still produce a winner.
		sport.setDrawsAllowed(false);
		int level = 0;
		for (int i = 0; i < 2000; i++) {
			Team home = new Team("H", 50);
			Team away = new Team("A", 50);
			// As the cup joins it: the first leg was won 3-2 away, so losing 0-1 or 1-2 here still wins the tie on away goals
			Match m = new Match(home, away, sport, false, 3, 2, true, true);
			m.setIncomingAwayAggregateScores(3, 0);
			m.scorinate();
			// The home side's aggregate is 3 plus this match's home score; the away side's is 2
			// plus its away score.
			if (3 + m.getHomeScore() == 2 + m.getAwayScore()) {
				// Level on aggregate, so away goals or else the shootout decide the tie in this match
				level++;
				// Worked cases: 0-1 gives 3-3 on aggregate, and away goals are 3 against 1, so the
				// home side wins. 1-2 gives 4-4 with 3 against 2, again the home side. 2-3 gives
				// 5-5 with 3 against 3, so the match's own winner decides.
				Team winner = m.getAwayScore() != 3 ? (m.getAwayScore() < 3 ? home : away) : m.winningTeam();
				Team loser = winner == home ? away : home;
				String score = m.scoreString();
				assertSame(score, winner, m.winningTeam());
				assertSame(score, loser, m.losingTeam());
				// Both teams are new, so this one match must give exactly one win and one loss,
				// even when the tie winner lost on the pitch.
				assertEquals(score, 1, winner.getWins());
				assertEquals(score, 1, loser.getLosses());
			}
		}
		assertTrue(level > 0);
	}
	
	@Test
	public void higherRankedSideWinsMostShootoutsHomeOrAway() {
		Sport sport = AssociationFootball.getInstance();
		Team strong = new Team("S", 100);
		Team weak = new Team("W", 0);
		int atHome = 0, away = 0;
		for (int i = 0; i < 1000; i++) {
			// The returned pair is the first team's kicks, then the second's. The strong side is
			// at home in this call and away in the next.
			int[] pk = sport.scorinateShootout(strong, weak, false);
			atHome += pk[0] > pk[1] ? 1 : 0;
			pk = sport.scorinateShootout(weak, strong, false);
			away += pk[1] > pk[0] ? 1 : 0;
		}
		// Each count must be over half of 1000, so the rank edge cannot depend on which side is at
		// home.
		assertTrue(atHome + " of 1000 at home", atHome > 500);
		assertTrue(away + " of 1000 away", away > 500);
	}
	
	@Test
	public void bestOfEndsWhenOneSideHasWonMostGamesAndOddTotalsGiveAByeInOrder() {
		for (int i = 0; i < 50; i++) {
			KnockoutTournament cup = new KnockoutTournament(AmericanFootball.getInstance());
			// Type 2 with length 7 plays until one side has four wins, as the checks below
			// require. C has no opponent.
			Round r = round(cup, "Series", 2, 7, "A", "B", "C");
			Team a = r.getTeams().get(0);
			Team b = r.getTeams().get(1);
			cup.scorinate(0, 0);
			// The series stops at four wins, so exactly one side has 4, the other has fewer, and
			// no game is drawn.
			Team winner = a.getWins() == 4 ? a : b;
			Team loser = winner == a ? b : a;
			assertEquals(4, winner.getWins());
			assertTrue(loser.getWins() < 4);
			assertEquals(0, winner.getDraws() + loser.getDraws());
			// The bye is printed after the played tie, and the round ends with a blank line.
			assertTrue(NSFS.out.toString().endsWith("\n" + winner + " goes through\nC goes through unplayed\n\n"));
		}
	}
	
	@Test
	public void importerReadsEachRoundsOptions() throws Exception {
		// maxpoints sets the sport's rank cap. Each round element carries its name, its match
		// count, its randomize flag and its teams; a team's rank and style are optional.
		KnockoutTournament cup = new XMLParser().parseCup(TestStart.xmlFile("<cup maxpoints=\"90\"><name>Imported Cup</name>"
				+ "<round><name>Semi</name><matches>1</matches><randomize>true</randomize>"
				+ "<team><name>Rovers</name><rank>80</rank><style>1</style></team><team><name>United</name></team>"
				+ "<team><name>City</name></team><team><name>Town</name></team></round>"
				+ "<round><name>Final</name><matches>3</matches><randomize>false</randomize></round></cup>"));
		assertEquals("Imported Cup", cup.getName());
		assertEquals(90, cup.getSport().getMaxRankPoints(), 0);
		assertEquals("exactly the rounds of the file", 2, cup.getRounds().size());
		Round semi = cup.getRounds().get(0);
		assertEquals("Semi", semi.getName());
		assertEquals(4, semi.numTeams());
		assertEquals(1, semi.getSeriesLength());
		assertTrue(semi.teamsRandomized());
		assertEquals(3, cup.getRounds().get(1).getSeriesLength());
		assertFalse(cup.getRounds().get(1).teamsRandomized());
		// The imported cup must play through to a winner.
		cup.scorinate(0, 0);
		assertTrue(NSFS.out.toString().contains(" wins the tournament\n"));
		
		// An empty element or a rank that is no number gets the import's error dialog, which a headless run cannot open
		for (String team : new String[] {"<name/>", "<rank>high</rank>"}) {
			try {
				new XMLParser().parseCup(TestStart.xmlFile("<cup><round><team>" + team + "</team></round></cup>"));
				// Reaching this line means the bad input was accepted without the dialog.
				fail(team);
			} catch (HeadlessException e) {
			}
		}
	}
}
