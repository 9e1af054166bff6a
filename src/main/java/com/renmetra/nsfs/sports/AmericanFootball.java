/*
 * Simulates American football scoring by rolling random possessions whose outcome odds shift with
 * the rank gap between two Team objects, and formats results with the away side first. getInstance
 * hands out one lazily created instance, and readResolve folds deserialized copies into it, so the
 * draw setting and maxRankPoints are shared by every caller. maxRankPoints scales every rank
 * difference in homeAttacks, awayAttacks and both scoring methods, so it needs setting before any
 * scoring call. Overtime periods use the regulation odds but stop at the first score.
 */
package com.renmetra.nsfs.sports;

import com.renmetra.nsfs.Team;

import java.util.ArrayList;

public class AmericanFootball implements Sport {
    private static AmericanFootball instance = null;
    private boolean drawsAllowed = false;
    /**
     * Divisor for every rank difference: left at 0.0, equal ranks give 0/0 = NaN and unequal ranks
     * give an infinite scaled gap, so it must be set before scoring.
     */
    private double maxRankPoints;
    private static final long serialVersionUID = 300L;

    protected AmericanFootball() {}

    /**
     * Creates the shared instance on the first call only; later calls return that same object.
     */
    public static Sport getInstance() {
        if (instance == null)
            instance = new AmericanFootball();

        return instance;
    }

    public int drawPoints() {
        return 1;
    }

    public int lossPoints() {
        return 0;
    }

    public int numOvertimePeriods() {
        return Integer.MAX_VALUE;
    }

    public int numPeriods() {
        return 4;
    }

    public boolean usesShootout() {
        return false;
    }

    public int winPoints() {
        return 2;
    }

    /**
     * Plays one period as alternating possessions, home then away. Each pass of the loop spends
     * one possession for each side that still has one, and a turnover grants the other side an
     * extra possession, so the period lasts until both counts reach zero. The outcome bands are
     * cumulative thresholds on one uniform draw, shifted by the scaled rank gap d. With d = 0 a
     * possession is a touchdown 19.6% of the time, nothing 42.1%, a turnover 14.1% and a field
     * goal 24.2%.
     */
    public int[] scorinatePeriod(Team home, Team away, boolean neutralSite, int homeTotal, int awayTotal, int period) {
        int homePoints = 0;
        int awayPoints = 0;
        double probability;
        int homeAttacks = homeAttacks(home.getRank(), away.getRank());
        int awayAttacks = awayAttacks(home.getRank(), away.getRank());
        // Scaled rank gap, positive when home ranks higher. Home 80, away 60 and maxRankPoints 100
        // give 0.2, which raises the home touchdown band to 0.196 + 0.0216 = 0.2176.
        double scaledRankDiff = (home.getRank() - away.getRank()) / maxRankPoints;

        while (homeAttacks > 0 || awayAttacks > 0) {
            if (homeAttacks > 0) {
                probability = Math.random();

                if (probability < 0.196 + (scaledRankDiff * 0.108)) { // touchdown
                    homePoints += 6;

                    // Each touchdown gets a 97.5% chance of the extra point, making it worth 7.
                    if (Math.random() < 0.975) {// extra point
                        homePoints++;
                    }
                } else if (probability < 0.617 + (scaledRankDiff * 0.002)) {
                    // no points
                } else if (probability < 0.758 - (scaledRankDiff * 0.066)) { // turnover
                    awayAttacks++;
                } else { // field goal
                    homePoints += 3;
                }
                homeAttacks--;
            }

            if (awayAttacks > 0) {
                probability = Math.random();

                // The away side uses the same bands with the sign of the rank gap reversed.
                if (probability < 0.196 - (scaledRankDiff * 0.108)) { // touchdown
                    awayPoints += 6;

                    if (Math.random() < 0.975) {// extra point
                        awayPoints++;
                    }
                } else if (probability < 0.617 - (scaledRankDiff * 0.002)) {
                    // no points
                } else if (probability < 0.758 + (scaledRankDiff * 0.066)) { // turnover
                    homeAttacks++;
                } else { // field goal
                    awayPoints += 3;
                }
                awayAttacks--;
            }
        }

        return new int[]{homePoints, awayPoints};
    }

    /**
     * Sudden-death overtime. A coin flip may skip the home possession on the first pass so that
     * the away side attacks first, and any touchdown or field goal breaks out at once, with no
     * extra point. If both sides run out of possessions without scoring, the result is 0-0.
     */
    public int[] scorinateOvertimePeriod(Team home, Team away, boolean neutralSite) {
        int homePoints = 0;
        int awayPoints = 0;
        double probability;
        int homeAttacks = homeAttacks(home.getRank(), away.getRank());
        int awayAttacks = awayAttacks(home.getRank(), away.getRank());
        double scaledRankDiff = (home.getRank() - away.getRank()) / maxRankPoints;
        boolean awayAttacksFirst = Math.random() < 0.5;

        // sudden death: the first score ends the period
        while (homeAttacks > 0 || awayAttacks > 0) {
            if (!awayAttacksFirst && homeAttacks > 0) {
                probability = Math.random();

                if (probability < 0.196 + (scaledRankDiff * 0.108)) { // touchdown
                    homePoints += 6;
                    break;
                } else if (probability < 0.617 + (scaledRankDiff * 0.002)) {
                    // no points
                } else if (probability < 0.758 - (scaledRankDiff * 0.066)) { // turnover
                    awayAttacks++;
                } else { // field goal
                    homePoints += 3;
                    break;
                }
                homeAttacks--;
            }

            if (homePoints != awayPoints)
                break;
            
            // Cleared after the first pass so that later passes alternate home then away again.
            if (awayAttacksFirst)
                awayAttacksFirst = false;

            if (awayAttacks > 0) {
                probability = Math.random();

                if (probability < 0.196 - (scaledRankDiff * 0.108)) { // touchdown
                    awayPoints += 6;
                    break;
                } else if (probability < 0.617 - (scaledRankDiff * 0.002)) {
                    // no points
                } else if (probability < 0.758 + (scaledRankDiff * 0.066)) { // turnover
                    homeAttacks++;
                } else { // field goal
                    awayPoints += 3;
                    break;
                }
                awayAttacks--;

                if (homePoints != awayPoints)
                    break;
            }
        }

        return new int[]{homePoints, awayPoints};
    }

    public int[] scorinateShootout(Team home, Team away, boolean neutralSite) {
        // Returns an empty array; usesShootout reports false for this sport.
        return new int[]{};
    }

    public String formatScore(Team home, int homeFT, int[] homePeriods, Team away, int awayFT, int[] awayPeriods) {
        return away.getName() + " " + awayFT + ", " + home.getName() + " " + homeFT;
    }

    public String formatScore(Team home, int homeFT, int[] homePeriods, ArrayList<Integer> homeET, Team away, int awayFT, int[] awayPeriods, ArrayList<Integer> awayET) {
        // Tags the overtime count from homeET: one entry gives F/OT and three give F/3OT. Period
        // breakdowns are not shown.
        return away.getName() + " " + awayFT + ", " + home.getName() + " " + homeFT + " (F/" + (homeET.size() == 1 ? "" : homeET.size()) + "OT)";
    }

    public String formatScore(Team home, int homeFT, int[] homePeriods, ArrayList<Integer> homeET, int homePK, Team away, int awayFT, int[] awayPeriods, ArrayList<Integer> awayET, int awayPK) {
        // Shootout counts are not printed in this overload.
        return away.getName() + " " + awayFT + ", " + home.getName() + " " + homeFT;
    }

    public boolean drawsAllowed() {
        return drawsAllowed;
    }

    public void setDrawsAllowed(boolean draw) {
        drawsAllowed = draw;
    }

    public String toString() {
        return "American Football";
    }

    public boolean shootoutWinCountsAsGoal() {
        return false;
    }

    /**
     * Prints the away aggregate first, as the away side comes first in the score.
     */
    public String formatScore(Team home, int homeFT, int[] homePeriods, Team away, int awayFT, int[] awayPeriods, int homeAT, int awayAT) {
        return away.getName() + " " + awayFT + ", " + home.getName() + " " + homeFT + " (" + awayAT + "-" + homeAT + " agg)";
    }

    public String formatScore(Team home, int homeFT, int[] homePeriods, ArrayList<Integer> homeET, Team away, int awayFT, int[] awayPeriods, ArrayList<Integer> awayET, int homeAT, int awayAT) {
        // Combines the overtime tag with the aggregate, away aggregate first.
        return away.getName() + " " + awayFT + ", " + home.getName() + " " + homeFT + " (F/" + (homeET.size() == 1 ? "" : homeET.size()) + "OT)" + " (" + awayAT + "-" + homeAT + " agg)";
    }

    public String formatScore(Team home, int homeFT, int[] homePeriods, ArrayList<Integer> homeET, int homePK, Team away, int awayFT, int[] awayPeriods, ArrayList<Integer> awayET, int awayPK, int homeAT, int awayAT) {
        return away.getName() + " " + awayFT + ", " + home.getName() + " " + homeFT + " (" + awayAT + "-" + homeAT + " agg)";
    }

    public double getMaxRankPoints() {
        return maxRankPoints;
    }

    public void setMaxRankPoints(double p) {
        maxRankPoints = p;
    }

    private int homeAttacks(double home, double away) {
        // The cast truncates. Equal ranks give (int)2.75 = 2 possessions each. Home ranked higher
        // by a full maxRankPoints gives (int)4.25 = 4 here, while awayAttacks gives (int)1.25 = 1.
        return (int)(2.75 + 1.5 * ((home - away) / maxRankPoints));
    }

    /**
     * Mirrors homeAttacks: the away side gets more possessions the higher it is ranked.
     */
    private int awayAttacks(double home, double away) {
        return (int)(2.75 + 1.5 * ((away - home) / maxRankPoints));
    }

    /**
     * A saved sport is read back as the shared instance, so the Sport boxes find it, and that
     * instance takes the saved max rank points and draw setting.
     */
    private Object readResolve() {
        getInstance().setMaxRankPoints(maxRankPoints);
        getInstance().setDrawsAllowed(drawsAllowed);
        return getInstance();
    }
}
