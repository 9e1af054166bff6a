/*
 * Simulates one match between two teams for a given sport and records the outcome. It plays the
 * regulation periods, then settles a level result by away goals, overtime or a shootout when the
 * sport allows no draws. Finally it writes wins, draws, losses and goals into both teams. In a
 * two-leg series the earlier legs' totals are added before any level check. `scoreString`,
 * `winningTeam` and `losingTeam` read the flags set by `scorinate`, so call them only after it has
 * run.
 */
package com.renmetra.nsfs;

import com.renmetra.nsfs.sports.Sport;

import java.io.Serializable;
import java.util.ArrayList;

public class Match implements Serializable {
	/**
	 * The home/away roles drive both the simulation and the away-goals arithmetic, since every
	 * goal the away team scores here counts as an away goal for it.
	 */
	private Team homeTeam;
	private Team awayTeam;
	private boolean neutralGround;
	private Sport sport;
	
	private int homeScore;
	private int awayScore;
	/**
	 * Sized from `sport.numPeriods()` in the constructor, one slot per regulation period.
	 */
	private int[] homePeriodScores;
	private int[] awayPeriodScores;
	
	private int homeShootoutScore;
	private int awayShootoutScore;
	
	/**
	 * Variable length, because overtime stops at the first period that breaks the tie.
	 */
	private ArrayList<Integer> homeOTScores;
	private ArrayList<Integer> awayOTScores;
	
	private boolean wentToOvertime = false;
	private boolean wentToShootout = false;
	private boolean homeShootoutWin = false;
	private boolean awayShootoutWin = false;
	
	private boolean homeAwayGoalsWin = false;
	private boolean awayAwayGoalsWin = false;
	
	/**
	 * Totals from earlier legs, added to this match's score before every level check and for the
	 * aggregate shown in `scoreString`.
	 */
	private int incomingHomeAggregateScore;
	private int incomingAwayAggregateScore;
	/**
	 * Away goals each side scored in earlier legs, set only through
	 * `setIncomingAwayAggregateScores`; the constructors leave both at 0.
	 */
	private int incomingHomeAwayAggregateScore;
	private int incomingAwayAwayAggregateScore;
	
	private boolean awayGoalsRule = false;
	
	private boolean isInAggSeries = false;
	
	private static final long serialVersionUID = 300L;
	
	public Match(Team home, Team away, Sport s, boolean neutral, int homeOldAgg, int awayOldAgg, boolean inAggSeries, boolean awayGoalsRule) {
		homeTeam = home;
		awayTeam = away;
		neutralGround = neutral;
		sport = s;
		
		incomingHomeAggregateScore = homeOldAgg;
		incomingAwayAggregateScore = awayOldAgg;
		
		isInAggSeries = inAggSeries;
		
		// `sport` must be non-null here, or construction throws.
		homePeriodScores = new int[sport.numPeriods()];
		awayPeriodScores = new int[sport.numPeriods()];
		
		homeOTScores = new ArrayList<Integer>();
		awayOTScores = new ArrayList<Integer>();
		
		this.awayGoalsRule = awayGoalsRule;
	}
	public Match(Team home, Team away, Sport s, boolean neutral, boolean inAggSeries, boolean awayGoalsRule) {
		this(home, away, s, neutral, 0, 0, inAggSeries, awayGoalsRule);
	}
	public Match(Team home, Team away, Sport s, boolean neutral, boolean inAggSeries) {
		this(home, away, s, neutral, 0, 0, inAggSeries, false);
	}
	public Match(Team home, Team away, Sport s, boolean neutral) {
		this(home, away, s, neutral, 0, 0, false, false);
	}
	
	// Scorinate!
	public void scorinate() {
		// Go through periods and add each to the score
		int numPeriods = sport.numPeriods();
		for (int i = 0; i < numPeriods; i++) {
			// The period routine receives the running aggregate (earlier legs plus goals so far)
			// and a 1-based period number, so its result can depend on the game state.
			int periodScores[] = sport.scorinatePeriod(homeTeam, awayTeam, neutralGround, homeScore + incomingHomeAggregateScore, awayScore + incomingAwayAggregateScore, i + 1);
			homePeriodScores[i] = periodScores[0];
			awayPeriodScores[i] = periodScores[1];
			// Scores add onto the existing totals rather than replacing them, so calling
			// `scorinate` a second time would add a second match on top of the first.
			homeScore += homePeriodScores[i];
			awayScore += awayPeriodScores[i];
		}
		// Include two-leg aggregate scores if applicable, check for draw
		if (((homeScore + incomingHomeAggregateScore) == (awayScore + incomingAwayAggregateScore)) && !sport.drawsAllowed()) {
			// Check for away goals rule wins
			if (awayGoalsRule && incomingHomeAwayAggregateScore != incomingAwayAwayAggregateScore + awayScore) {
				if (incomingHomeAwayAggregateScore > incomingAwayAwayAggregateScore + awayScore) {
					homeAwayGoalsWin = true;
				} else {
					awayAwayGoalsWin = true;
				}
			} else {
				// Not decided on away goals
				// Overtime
				wentToOvertime = true;
				int numOvertimePeriods = sport.numOvertimePeriods();
				// Stops at the first overtime period that leaves the aggregate unequal, or after
				// `numOvertimePeriods`.
				for (int i = 0; (homeScore + incomingHomeAggregateScore) == (awayScore + incomingAwayAggregateScore) && i < numOvertimePeriods; i++) {
					int overtimePeriodScores[] = sport.scorinateOvertimePeriod(homeTeam, awayTeam, neutralGround);
					homeOTScores.add(overtimePeriodScores[0]);
					awayOTScores.add(overtimePeriodScores[1]);
					homeScore += overtimePeriodScores[0];
					awayScore += overtimePeriodScores[1];
				}
			}
		}
		// Include two-leg aggregate scores if applicable, check for draw again
		if ((homeScore + incomingHomeAggregateScore) == (awayScore + incomingAwayAggregateScore) && !sport.drawsAllowed()) {
			// Check for away goals rule wins
			if (awayGoalsRule && incomingHomeAwayAggregateScore != incomingAwayAwayAggregateScore + awayScore) {
				if (incomingHomeAwayAggregateScore > incomingAwayAwayAggregateScore + awayScore) {
					homeAwayGoalsWin = true;
				} else {
					awayAwayGoalsWin = true;
				}
			} else {
				// Still not decided on away goals
				// Shootout
				wentToShootout = true;
				int shootoutScores[] = sport.scorinateShootout(homeTeam, awayTeam, neutralGround);
				homeShootoutScore = shootoutScores[0];
				awayShootoutScore = shootoutScores[1];
				// A level shootout falls to the else branch and is recorded as an away win.
				if (homeShootoutScore > awayShootoutScore) {
					homeShootoutWin = true;
				} else {
					awayShootoutWin = true;
				}
				// Adds one goal to the shootout winner's match score, so the final score is no
				// longer level.
				if (sport.shootoutWinCountsAsGoal()) {
					if (homeShootoutWin) {
						homeScore++;
					} else {
						awayScore++;
					}
				}
			}
		}
		
		// Adjust wins, draws and losses
		// Shootout wins are wins, shootout losses are losses, and so are ties won or lost on away goals
		if ((homeScore >= awayScore || homeShootoutWin || homeAwayGoalsWin) && !awayShootoutWin && !awayAwayGoalsWin) {
			if (homeScore > awayScore || homeShootoutWin || homeAwayGoalsWin) {
				homeTeam.addWin();
				awayTeam.addLoss();
			} else {
				// homeScore == awayScore
				homeTeam.addDraw();
				awayTeam.addDraw();
			}
		} else {
			homeTeam.addLoss();
			awayTeam.addWin();
		}
		
		// Score for, score against
		homeTeam.addScoreFor(homeScore);
		awayTeam.addScoreAgainst(homeScore);
		homeTeam.addScoreAgainst(awayScore);
		awayTeam.addScoreFor(awayScore);
		
		// Only the away side accrues away goals; the home team's away total is unchanged.
		awayTeam.addAwayScoreFor(awayScore);
	}
	// Format score in specified sport's style
	public String scoreString() {
		String scoreOutput;
		
		// Two-leg condition
		if (isInAggSeries) {
			// Check for shootout
			if (wentToShootout) {
				scoreOutput = sport.formatScore(
					homeTeam, homeScore, homePeriodScores, homeOTScores, homeShootoutScore,
					awayTeam, awayScore, awayPeriodScores, awayOTScores, awayShootoutScore,
					incomingHomeAggregateScore + homeScore, incomingAwayAggregateScore + awayScore
				);
			} else if (wentToOvertime) {
				scoreOutput = sport.formatScore(
					homeTeam, homeScore, homePeriodScores, homeOTScores,
					awayTeam, awayScore, awayPeriodScores, awayOTScores,
					incomingHomeAggregateScore + homeScore, incomingAwayAggregateScore + awayScore
				);
			} else {
				// No overtime, no shootout
				scoreOutput = sport.formatScore(homeTeam, homeScore, homePeriodScores, awayTeam, awayScore, awayPeriodScores, incomingHomeAggregateScore + homeScore, incomingAwayAggregateScore + awayScore);
			}
		} else if (wentToShootout) {
			scoreOutput = sport.formatScore(
				homeTeam, homeScore, homePeriodScores, homeOTScores, homeShootoutScore,
				awayTeam, awayScore, awayPeriodScores, awayOTScores, awayShootoutScore
			);
		} else if (wentToOvertime) {
			scoreOutput = sport.formatScore(
				homeTeam, homeScore, homePeriodScores, homeOTScores,
				awayTeam, awayScore, awayPeriodScores, awayOTScores
			);
		} else {
			// No overtime, no shootout
			scoreOutput = sport.formatScore(homeTeam, homeScore, homePeriodScores, awayTeam, awayScore, awayPeriodScores);
		}
		
		// The away-goals note is appended after the sport's own formatting, whichever overload
		// produced it.
		if (awayGoalsRule) {
			if (homeAwayGoalsWin) {
				scoreOutput += " (" + homeTeam + " wins on away goals rule)";
			} else if (awayAwayGoalsWin) {
				scoreOutput += " (" + awayTeam + " wins on away goals rule)";
			}
		}
		
		return scoreOutput;
	}
	// Does the match involve the specified team?
	public boolean involves(Team t) {
		// Compares references, so only the same `Team` instances match, not teams with equal
		// names.
		return (t == homeTeam) || (t == awayTeam);
	}
	// Home team
	public Team homeTeam() {
		return homeTeam;
	}
	// Away team
	public Team awayTeam() {
		return awayTeam;
	}
	// Winning team
	public Team winningTeam() {
		// Checked in the same order as `scorinate` resolves the match: shootout, then away goals,
		// then plain score. Returns null for a draw.
		if (wentToShootout) {
			if (homeShootoutWin) {
				return homeTeam;
			} else if (awayShootoutWin) {
				return awayTeam;
			} else {
				return null;
			}
		} else if (homeAwayGoalsWin || awayAwayGoalsWin) {
			return homeAwayGoalsWin ? homeTeam : awayTeam;
		} else {
			if (homeScore > awayScore) {
				return homeTeam;
			} else if (awayScore > homeScore) {
				return awayTeam;
			} else {
				return null;
			}
		}
	}
	// Losing team
	public Team losingTeam() {
		// Mirror of `winningTeam` for the other side. Returns null when the match was drawn.
		if (wentToShootout) {
			if (homeShootoutWin) {
				return awayTeam;
			} else if (awayShootoutWin) {
				return homeTeam;
			} else {
				return null;
			}
		} else if (homeAwayGoalsWin || awayAwayGoalsWin) {
			return homeAwayGoalsWin ? awayTeam : homeTeam;
		} else {
			if (homeScore > awayScore) {
				return awayTeam;
			} else if (awayScore > homeScore) {
				return homeTeam;
			} else {
				return null;
			}
		}
	}
	public int getHomeScore() {
		return homeScore;
	}
	public int getAwayScore() {
		return awayScore;
	}
	/**
	 * Sets the earlier-leg totals used by the level checks; to take effect, call before
	 * `scorinate`.
	 */
	public void setIncomingAggregateScores(int h, int a) {
		incomingHomeAggregateScore = h;
		incomingAwayAggregateScore = a;
	}
	public void setIncomingAwayAggregateScores(int h, int a) {
		incomingHomeAwayAggregateScore = h;
		incomingAwayAwayAggregateScore = a;
	}
}
