/*
 * Exercises league systems. The system helper builds one league of divisions, schedule lays out
 * the matchdays, and scorinate plays a span of them; the tests then check the teams' records, the
 * matchday counter and the text in NSFS.out. Before each test, TestStart.start runs and every
 * shared sport instance gets 100 rank points with draws allowed, so a change one test makes (draws
 * off, another cap) does not reach the next. The schedule checker walks every matchday to prove
 * that each pair meets its set number of times, alternating home and away. Other tests cover the
 * validity rules, saving and loading with sport settings and tiebreakers, and the XML importer.
 */
package com.renmetra.nsfs.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renmetra.nsfs.Match;
import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.TestStart;
import com.renmetra.nsfs.comparison.WinsTiebreaker;
import com.renmetra.nsfs.sports.AmericanFootball;
import com.renmetra.nsfs.sports.AssociationFootball;
import com.renmetra.nsfs.sports.Baseball;
import com.renmetra.nsfs.sports.Sport;
import com.renmetra.nsfs.xml.XMLParser;

import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class LeagueSystemTest {
	@Before
	public void start() {
		TestStart.start();
		for (Sport s : NSFS.availableSports) {
			s.setMaxRankPoints(100);
			s.setDrawsAllowed(true);
		}
	}
	
	// As New League builds it: divisions are made with association football whatever the Sport box says
	static LeagueSystem system(Sport sport, int divisionMatches, int nonDivisionMatches, String[]... divisions) {
		LeagueSystem system = new LeagueSystem("Test", sport);
		League league = new League("Premier", system);
		system.addLeague(league);
		for (String[] names : divisions) {
			// A division is named after its first team plus its size: A, B, C gives A3, which the
			// standings check looks for.
			Division d = new Division(names[0] + names.length, league, AssociationFootball.getInstance());
			league.addDivision(d);
			for (String n : names) {
				d.addTeam(new Team(n, 50));
			}
		}
		league.setDivisionMatches(divisionMatches);
		league.setNonDivisionMatches(nonDivisionMatches);
		return system;
	}
	
	static int played(Team t) {
		// Games played is wins plus draws plus losses.
		return t.getWins() + t.getDraws() + t.getLosses();
	}
	
	@Test
	public void seasonPlaysTheMatchdaysAskedThenTheRest() {
		LeagueSystem system = system(AssociationFootball.getInstance(), 2, 1, new String[] {"A", "B", "C"}, new String[] {"D", "E", "F"});
		League league = system.getLeagues().get(0);
		// Worked count for two divisions of three: 2 division rivals met twice plus 3 other teams
		// met once, 2 * 2 + 3 * 1 = 7.
		assertEquals(7, league.numMatchesPerTeam());
		system.schedule(false);
		assertEquals(-1, system.getLastCompletedMatchday());
		// Starting at matchday 0 with a count of 3 plays matchdays 0 to 2, which are printed as 1
		// to 3.
		system.scorinate(0, 3);
		assertEquals(2, system.getLastCompletedMatchday());
		assertTrue(NSFS.out.toString().contains("Premier - Matchday 3\n"));
		assertFalse(NSFS.out.toString().contains("Matchday 4"));
		
		// A count of 0 plays every matchday that is left, up to the schedule's last.
		system.scorinate(system.getLastCompletedMatchday() + 1, 0);
		assertEquals(league.getSchedule().numMatchdays() - 1, system.getLastCompletedMatchday());
		assertFalse("the results screen shows this run alone", NSFS.out.toString().contains("Matchday 3\n"));
		int wins = 0, losses = 0;
		for (Division d : league.getDivisions()) {
			for (Team t : d.getTeams()) {
				assertEquals(t.getName(), 7, played(t));
				wins += t.getWins();
				losses += t.getLosses();
			}
		}
		// A draw adds to neither side, and a decided match adds one win and one loss, so the
		// totals must match.
		assertEquals(wins, losses);
		system.printStandings();
		String out = NSFS.out.toString();
		assertTrue(out.contains("Premier - A3\n") && out.contains("Premier - D3\n"));
		// A standings row: position 3, a team letter, then 7 games played.
		assertTrue(out.matches("(?s).*\n  3  [A-F] +7 .*"));
	}
	
	// The higher-ranked side gets the extra possessions at home and away alike
	@Test
	public void americanFootballFavoursTheHigherRankedSideHomeOrAway() {
		Sport sport = AmericanFootball.getInstance();
		Team strong = new Team("S", 100);
		Team weak = new Team("W", 0);
		int atHome = 0, away = 0;
		for (int i = 0; i < 2000; i++) {
			// Sums the strong side's points from one period over 2000 runs, at home from index 0
			// and away from index 1.
			atHome += sport.scorinatePeriod(strong, weak, false, 0, 0, 1)[0];
			away += sport.scorinatePeriod(weak, strong, false, 0, 0, 1)[1];
		}
		// Away points must be over three quarters of home points; for example, 1000 at home needs
		// more than 750 away.
		assertTrue(atHome + " points at home, " + away + " away", away > atHome * 3 / 4);
	}
	
	@Test
	public void everyPairMeetsItsNumberOfTimesHomeAndAwayInTurnOncePerMatchday() {
		// With 3 and 2 over two divisions of three, each team plays 2 * 3 + 3 * 2 = 12 matches.
		checkSchedule(system(AssociationFootball.getInstance(), 3, 2, new String[] {"A", "B", "C"}, new String[] {"D", "E", "F"}), 3, 2);
		// An odd number of teams leaves one idle on each matchday
		checkSchedule(system(AssociationFootball.getInstance(), 2, 0, new String[] {"A", "B", "C", "D", "E"}), 2, 0);
	}
	
	private void checkSchedule(LeagueSystem system, int divisionMatches, int nonDivisionMatches) {
		system.schedule(true);
		Schedule schedule = system.getLeagues().get(0).getSchedule();
		Map<Set<Team>, ArrayList<Match>> meetings = new HashMap<Set<Team>, ArrayList<Match>>();
		for (int d = 0; d < schedule.numMatchdays(); d++) {
			Set<Team> busy = new HashSet<Team>();
			for (Match m : schedule.play(d)) {
				// Each team may appear at most once on a matchday, so a second add to busy fails.
				assertTrue("twice on one matchday", busy.add(m.homeTeam()) && busy.add(m.awayTeam()));
				// An unordered pair of teams is the key, so a pair's home and away meetings fall
				// into one list, in matchday order.
				Set<Team> pair = new HashSet<Team>(Arrays.asList(m.homeTeam(), m.awayTeam()));
				meetings.computeIfAbsent(pair, k -> new ArrayList<Match>()).add(m);
			}
		}
		for (Map.Entry<Set<Team>, ArrayList<Match>> e : meetings.entrySet()) {
			ArrayList<Match> list = e.getValue();
			Team first = list.get(0).homeTeam();
			// Division rivals must meet divisionMatches times, and teams from different divisions
			// nonDivisionMatches times.
			int expected = first.getDivision() == list.get(0).awayTeam().getDivision() ? divisionMatches : nonDivisionMatches;
			assertEquals(expected, list.size());
			// Consecutive meetings must switch the home side.
			for (int i = 1; i < list.size(); i++) {
				assertNotEquals("home and away alternate", list.get(i - 1).homeTeam(), list.get(i).homeTeam());
			}
		}
		int teams = 0;
		for (Division d : system.getLeagues().get(0).getDivisions()) {
			teams += d.getTeams().size();
			for (Team t : d.getTeams()) {
				// The records show that playing each matchday scored its matches, giving every
				// team its full count.
				assertEquals(system.getLeagues().get(0).numMatchesPerTeam(), played(t));
			}
		}
		// Every pair meets at least once in these setups, so there are n(n-1)/2 keys: 15 for six
		// teams and 10 for five.
		assertEquals(teams * (teams - 1) / 2, meetings.size());
	}
	
	@Test
	public void structuresThatCannotBeScheduledAreInvalid() {
		LeagueSystem system = new LeagueSystem("Test", AssociationFootball.getInstance());
		League league = new League("Premier", system);
		assertEquals("a new league plays 2 and 2", 2, league.divisionMatches());
		assertEquals(2, league.nonDivisionMatches());
		// -1 marks a league whose match count cannot be worked out, here one with no divisions.
		assertEquals(-1, league.numMatchesPerTeam());
		Division a = new Division("A", league, AssociationFootball.getInstance());
		league.addDivision(a);
		a.addTeam(new Team("A1"));
		assertFalse("one team", league.isValid());
		a.addTeam(new Team("A2"));
		// One division of two meeting twice: 1 * 2 = 2.
		assertEquals(2, league.numMatchesPerTeam());
		Division b = new Division("B", league, AssociationFootball.getInstance());
		league.addDivision(b);
		b.addTeam(new Team("B1"));
		b.addTeam(new Team("B2"));
		b.addTeam(new Team("B3"));
		assertEquals("divisions of different sizes", -1, league.numMatchesPerTeam());
		assertFalse(league.isValid());
		b.removeTeam(b.getTeams().get(2));
		// Two divisions of two: 1 rival met twice plus 2 other teams met twice each, 1 * 2 + 2 * 2
		// = 6.
		assertEquals(1 * 2 + 2 * 2, league.numMatchesPerTeam());
		assertTrue(league.isValid());
	}
	
	@Test
	public void savedSystemComesBackWithItsSportAndTiebreakers() throws Exception {
		LeagueSystem system = system(Baseball.getInstance(), 1, 1, new String[] {"A", "B"});
		system.addTiebreaker(WinsTiebreaker.getInstance());
		system.getSport().setDrawsAllowed(false);
		system.clearSchedules();
		byte[] file = TestStart.save(system);
		// Another file played in the meantime
		Baseball.getInstance().setMaxRankPoints(5);
		Baseball.getInstance().setDrawsAllowed(true);
		
		LeagueSystem loaded = TestStart.load(file);
		// The loaded system must carry its own saved settings of 100 points and no draws, not the
		// values set just now on the shared instance.
		assertSame("the Sport box finds it", Baseball.getInstance(), loaded.getSport());
		assertEquals(100, loaded.getSport().getMaxRankPoints(), 0);
		assertFalse(loaded.getSport().drawsAllowed());
		// Points comes first, then the added tiebreaker; the list's brackets are stripped before
		// the comparison.
		assertEquals("Points, Wins", loaded.getTiebreakers().toString().replaceAll("[\\[\\]]", ""));
		// Six tiebreakers stay unused, and Wins is no longer one of them.
		assertEquals(6, loaded.unusedTiebreakers().size());
		assertFalse(loaded.unusedTiebreakers().contains(WinsTiebreaker.getInstance()));
		
		loaded.schedule(false);
		loaded.scorinate(0, 0);
		// Baseball's style, with the innings played when the game went to extra innings
		assertTrue(NSFS.out.toString().matches("(?s).*\n[AB] \\d+, [AB] \\d+( \\(F/\\d+\\))?\n.*"));
		loaded.printStandings();
		// Row: position 1, the team, 1 played, 1 win, 0 draws, 0 losses, two score columns, then 2
		// points.
		assertTrue("two points a win", NSFS.out.toString().matches("(?s).*\n  1  [AB] +1   1   0   0 +\\d+ +\\d+ +2\n.*"));
	}
	
	@Test
	public void leagueInProgressGoesOnFromItsLastMatchday() throws Exception {
		// Four teams meeting twice give each team 6 matches, over 6 matchdays.
		LeagueSystem system = system(AssociationFootball.getInstance(), 2, 2, new String[] {"A", "B", "C", "D"});
		system.schedule(false);
		// Plays matchdays 0 and 1, leaving the counter at 1 and 2 games on each record.
		system.scorinate(0, 2);
		LeagueSystem loaded = TestStart.load(TestStart.save(system));
		assertEquals(1, loaded.getLastCompletedMatchday());
		Team a = loaded.getLeagues().get(0).getDivisions().get(0).getTeams().get(0);
		assertEquals(2, played(a));
		
		loaded.scorinate(loaded.getLastCompletedMatchday() + 1, 0);
		assertTrue(NSFS.out.toString().startsWith("Premier - Matchday 3\n"));
		assertEquals(6, played(a));
		assertEquals(5, loaded.getLastCompletedMatchday());
		// Starting after the last matchday prints nothing and adds no games.
		loaded.scorinate(loaded.getLastCompletedMatchday() + 1, 0);
		assertEquals("a finished season plays nothing more", "", NSFS.out.toString());
		assertEquals(6, played(a));
	}
	
	@Test
	public void importerMakesALeagueOfEachDivision() throws Exception {
		XMLParser parser = new XMLParser();
		// Each division element becomes its own league with one division, taking the division's
		// name and match count.
		LeagueSystem system = parser.parseLeague(TestStart.xmlFile("<league maxpoints=\"80\"><name>Imported</name>"
				+ "<division><name>North</name><matches>2</matches><draws>true</draws>"
				+ "<team><name>Rovers</name><rank>70</rank><style>1</style></team><team><name>United</name><rank>40</rank></team>"
				+ "<team><name>City</name><rank>10</rank></team></division>"
				+ "<division><name>South</name><matches>1</matches><team><name>Town</name></team><team><name>Athletic</name></team></division></league>"));
		assertEquals("Imported", system.getName());
		assertEquals(80, system.getSport().getMaxRankPoints(), 0);
		assertEquals(2, system.getLeagues().size());
		League north = system.getLeagues().get(0);
		assertEquals("North", north.getName());
		// North: three teams meeting twice gives 2 * 2 = 4. South: two teams meeting once gives 1.
		assertEquals(4, north.numMatchesPerTeam());
		// The teams keep the order in which the file lists them.
		assertEquals("[Rovers, United, City]", north.getDivisions().get(0).getTeams().toString());
		assertEquals(1, system.getLeagues().get(1).numMatchesPerTeam());
		system.schedule(false);
		system.scorinate(0, 0);
		assertEquals(4, played(north.getDivisions().get(0).getTeams().get(0)));
		assertTrue(NSFS.out.toString().contains("South - Matchday 1\n"));
		assertFalse("South's season is one matchday long", NSFS.out.toString().contains("South - Matchday 2"));
		// An adapter node finds its own children again
		XMLParser.AdapterNode root = parser.new AdapterNode(XMLParser.document.getDocumentElement());
		assertEquals(1, root.index(root.child(1)));
		
		try {
			// A match count that is not a number opens the error dialog, which throws
			// HeadlessException when there is no display.
			parser.parseLeague(TestStart.xmlFile("<league><division><matches>twice</matches></division></league>"));
			fail("the error dialog is opened");
		} catch (HeadlessException e) {
		}
	}
}
