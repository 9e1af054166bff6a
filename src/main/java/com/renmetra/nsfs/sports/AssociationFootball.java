/*
 * Simulates association football scoring. In each half, each side gets a count of attacks from the
 * rank gap, and each attack becomes a goal when a uniform draw beats a rank-shifted threshold. The
 * tallies are then scaled by a multiplier drawn around the two teams' average style. Extra time
 * reuses the same roll with two thirds of the attacks, and a shootout runs five kicks each, then
 * sudden death. As in AmericanFootball, getInstance and readResolve keep one shared instance, and
 * maxRankPoints must be set before scoring because every rank ratio divides by it. Scores are
 * formatted home first.
 */
package com.renmetra.nsfs.sports;

import com.renmetra.nsfs.Team;

import java.util.ArrayList;
import java.util.Random;

public class AssociationFootball implements Sport {
    private static AssociationFootball instance = null;
    /**
     * Draws are allowed by default here, unlike AmericanFootball.
     */
    private boolean drawsAllowed = true;
    private double maxRankPoints;
    private static final long serialVersionUID = 300L;

    protected AssociationFootball() {}

    public static Sport getInstance() {
        if (instance == null)
            instance = new AssociationFootball();

        return instance;
    }

    public int drawPoints() {
        return 1;
    }

    public int lossPoints() {
        return 0;
    }

    public int numOvertimePeriods() {
        return 1;
    }

    public int numPeriods() {
        return 2;
    }

    public boolean usesShootout() {
        return true;
    }

    public int winPoints() {
        return 3;
    }

    /**
     * Rolls every home attack, then every away attack, independently. A home attack scores when
     * the draw minus 12 × (sqrt(away/max × 31.5) − sqrt(home/max × 31.5)) exceeds 580, so
     * outranking the opponent lowers the bar. With equal ranks the chance per attack is 95/675 ≈
     * 14.1% for home, 80/660 ≈ 12.1% for away, and 87.5/667.5 ≈ 13.1% for either side at a neutral
     * site. Home at maxRankPoints against away at 0 shifts the home bar down by about 67.35,
     * giving about 24.1%.
     */
    public int[] scorinatePeriod(Team home, Team away, boolean neutralSite, int homeTotal, int awayTotal, int period) {
        int diffscale = 12;
        int maxdiffprob = 580;
        int homeGoals = 0;
        int awayGoals = 0;
        double probability;
        int homeAttacks = homeAttacks(home.getRank(), away.getRank());
        int awayAttacks = awayAttacks(home.getRank(), away.getRank());

        for (int i = 0; i < homeAttacks; i++) {
            probability = Math.random() * (neutralSite ? 667.5 : 675);

            if (probability - diffscale * (Math.pow(away.getRank() / maxRankPoints * 31.5, 0.5) - Math.pow(home.getRank() / maxRankPoints * 31.5, 0.5)) > maxdiffprob)
                homeGoals++;
        }

        for (int i = 0; i < awayAttacks; i++) {
            probability = Math.random() * (neutralSite ? 667.5 : 660);

            if (probability - diffscale * (Math.pow(home.getRank() / maxRankPoints * 31.5, 0.5) - Math.pow(away.getRank() / maxRankPoints * 31.5, 0.5)) > maxdiffprob)
                awayGoals++;
        }

        Random random = new Random();
        // Average style plus a standard normal draw feeds the multiplier, so the same two teams
        // can still play a high- or a low-scoring game.
        double gpstyledouble = ((home.getStyle() + away.getStyle()) / 2.0) + random.nextGaussian();

        // Recorded before scaling so that the winner can be restored afterwards.
        int winner = (int)Math.signum(homeGoals - awayGoals);

        double multiplier = getStyleMultiplier(gpstyledouble);
        // The compound assignment casts back to int and truncates: 3 goals × 1.4 become 4, and 2
        // goals × 0.4 become 0.
        homeGoals *= multiplier;
        awayGoals *= multiplier;

        // scaling must not turn a win into a draw
        if (winner < 0) {
            // For example, 1-2 scaled by 0.4 truncates to 0-0, and the away side gets the goal
            // back as 0-1.
            if (homeGoals == awayGoals)
                awayGoals++;
        }
        else if (winner > 0) {
            if (homeGoals == awayGoals)
                homeGoals++;
        }

        return new int[]{homeGoals, awayGoals};
    }

    public int[] scorinateOvertimePeriod(Team home, Team away, boolean neutralSite) {
        int diffscale = 12;
        int maxdiffprob = 580;
        int homeGoals = 0;
        int awayGoals = 0;
        double probability;
        // Two thirds of the regulation attack count, truncated, so 5 becomes 3. The rest matches
        // scorinatePeriod, including the style scaling.
        int homeAttacks = (int)(homeAttacks(home.getRank(), away.getRank()) * (2. / 3.));
        int awayAttacks = (int)(awayAttacks(home.getRank(), away.getRank()) * (2. / 3.));

        for (int i = 0; i < homeAttacks; i++) {
            probability = Math.random() * (neutralSite ? 667.5 : 675);

            if (probability - diffscale * (Math.pow(away.getRank() / maxRankPoints * 31.5, 0.5) - Math.pow(home.getRank() / maxRankPoints * 31.5, 0.5)) > maxdiffprob)
                homeGoals++;
        }

        for (int i = 0; i < awayAttacks; i++) {
            probability = Math.random() * (neutralSite ? 667.5 : 660);

            if (probability - diffscale * (Math.pow(home.getRank() / maxRankPoints * 31.5, 0.5) - Math.pow(away.getRank() / maxRankPoints * 31.5, 0.5)) > maxdiffprob)
                awayGoals++;
        }

        Random random = new Random();
        double gpstyledouble = ((home.getStyle() + away.getStyle()) / 2.0) + random.nextGaussian();

        int winner = (int)Math.signum(homeGoals - awayGoals);

        double multiplier = getStyleMultiplier(gpstyledouble);
        homeGoals *= multiplier;
        awayGoals *= multiplier;

        // scaling must not turn a win into a draw
        if (winner < 0) {
            if (homeGoals == awayGoals)
                awayGoals++;
        }
        else if (winner > 0) {
            if (homeGoals == awayGoals)
                homeGoals++;
        }

        return new int[]{homeGoals, awayGoals};
    }

    /**
     * The loop index doubles as a state flag. Setting i to 6 ends the loop once one side can no
     * longer be caught. At i == 4 the index is reset to 3, so the fifth round repeats as sudden
     * death until one side leads after both kicks. A kick scores when the draw minus the rank term
     * exceeds 400, which is 267.5/667.5 ≈ 40.1% for equal ranks, with no home or neutral-site
     * adjustment.
     */
    public int[] scorinateShootout(Team home, Team away, boolean neutralSite) {
        Random random = new Random();

        int homePK = 0;
        int awayPK = 0;

        int diffscale = 12;
        int maxdiffprob = 400;

        // five kicks each, stopping early once decided; then sudden death
        for (int i = 0; i < 5; i++) {
            if (random.nextDouble() * 667.5 -  diffscale * (Math.pow(away.getRank() / maxRankPoints * 31.5, 0.5) - Math.pow(home.getRank() / maxRankPoints * 31.5, 0.5)) > maxdiffprob)
                homePK++;

            // Home is out of reach when its lead exceeds the away kicks left, counting the current
            // one. At i = 3 with home 3 and away 0, 3 > 0 + 2 holds because away has only two
            // kicks left.
            if (homePK > awayPK + (5 - i))
                i = 6;

            if (i < 6) {
                if (Math.random() * 667.5 -  diffscale * (Math.pow(home.getRank() / maxRankPoints * 31.5, 0.5) - Math.pow(away.getRank() / maxRankPoints * 31.5, 0.5)) > maxdiffprob)
                    awayPK++;

                // Away wins when its lead exceeds the home kicks left (4 − i). From the fifth
                // round on (i = 4), a home lead also ends the loop, which covers every
                // sudden-death round too.
                if (homePK  + (4 - i) < awayPK)
                    i = 6;
                else if (homePK > awayPK && i > 3)
                    i = 6;
            }

            // Holds i at 4 after the increment so that tied rounds repeat; an i already set to 6
            // skips this, and the loop exits at 7.
            if (i == 4)
                i = 3;
        }

        return new int[]{homePK, awayPK};
    }

    private double getStyleMultiplier(double x) {
        // A logistic curve in the style value. It rises from about 0.072 for very low values to
        // about 2.17 for very high ones, and gives about 1.008 at x = 0.
        return 2.0991677816057 / (1. + 1.2442581729602 * Math.exp(-0.42705203296846 * x)) + 0.072435335725325;
    }

    public String formatScore(Team home, int homeFT, int[] homePeriods, Team away, int awayFT, int[] awayPeriods) {
        return home.getName() + " " + homeFT + "-" + awayFT + " " + away.getName();
    }

    public String formatScore(Team home, int homeFT, int[] homePeriods, ArrayList<Integer> homeET, Team away, int awayFT, int[] awayPeriods, ArrayList<Integer> awayET) {
        // The full-time score is rebuilt by summing the periods, while homeFT and awayFT, shown in
        // brackets, include extra time, e.g. A 1-1 B (2-1 AET). awayPeriods must be at least as
        // long as homePeriods.
        int homeFullTime = 0, awayFullTime = 0;

        for (int i = 0; i < homePeriods.length; i++) {
            homeFullTime += homePeriods[i];
            awayFullTime += awayPeriods[i];
        }

        return home.getName() + " " + (homeFullTime) + "-" + (awayFullTime) + " " + away.getName() + " (" + homeFT + "-" + awayFT + " AET)";
    }

    /**
     * Adds the shootout tally after the AET score, e.g. (1-1 AET, 4-3 PKs).
     */
    public String formatScore(Team home, int homeFT, int[] homePeriods, ArrayList<Integer> homeET, int homePK, Team away, int awayFT, int[] awayPeriods, ArrayList<Integer> awayET, int awayPK) {
        int homeFullTime = 0, awayFullTime = 0;

        for (int i = 0; i < homePeriods.length; i++) {
            homeFullTime += homePeriods[i];
            awayFullTime += awayPeriods[i];
        }

        return home.getName() + " " + (homeFullTime) + "-" + (awayFullTime) + " " + away.getName() + " (" + homeFT + "-" + awayFT + " AET, " + homePK + "-" + awayPK + " PKs)";
    }

    private int homeAttacks(double home, double away) {
        // Only the higher-ranked side gains attacks, because the other branch multiplies by 0.
        // 20^1.5 × 0.01118 is about 0.99997, so equal ranks give 12 × 0.99997 / 2 ≈ 5.9998,
        // truncated to 5 per half. A gap of a full maxRankPoints gives 22 × 0.99997 / 2 ≈ 10.9997,
        // truncated to 10.
        return (int)((12 + (away > home ? (away - home) / maxRankPoints * 0 : (home - away) / maxRankPoints * 10)) * (Math.pow(20, 1.5) * 0.01118) / numPeriods());
    }

    private int awayAttacks(double home, double away) {
        return (int)((12 + (away > home ? (away - home) / maxRankPoints * 10 : (home - away) / maxRankPoints * 0)) * (Math.pow(20, 1.5) * 0.01118) / numPeriods());
    }

    public boolean drawsAllowed() {
        return drawsAllowed;
    }

    public void setDrawsAllowed(boolean allow) {
        drawsAllowed = allow;
    }

    public String toString() {
        return "Association Football";
    }

    public boolean shootoutWinCountsAsGoal() {
        return false;
    }

    public String formatScore(Team home, int homeFT, int[] homePeriods, Team away, int awayFT, int[] awayPeriods, int homeAT, int awayAT) {
        return home.getName() + " " + homeFT + "-" + awayFT + " " + away.getName() + " (" + homeAT + "-" + awayAT + " agg)";
    }

    public String formatScore(Team home, int homeFT, int[] homePeriods, ArrayList<Integer> homeET, Team away, int awayFT, int[] awayPeriods, ArrayList<Integer> awayET, int homeAT, int awayAT) {
        int homeFullTime = 0, awayFullTime = 0;

        for (int i = 0; i < homePeriods.length; i++) {
            homeFullTime += homePeriods[i];
            awayFullTime += awayPeriods[i];
        }

        return home.getName() + " " + (homeFullTime) + "-" + (awayFullTime) + " " + away.getName() + " (" + homeFT + "-" + awayFT + " AET, " + homeAT + "-" + awayAT + " agg)";
    }

    /**
     * The brackets list extra time, then the aggregate, then the shootout.
     */
    public String formatScore(Team home, int homeFT, int[] homePeriods, ArrayList<Integer> homeET, int homePK, Team away, int awayFT, int[] awayPeriods, ArrayList<Integer> awayET, int awayPK, int homeAT, int awayAT) {
        int homeFullTime = 0, awayFullTime = 0;

        for (int i = 0; i < homePeriods.length; i++) {
            homeFullTime += homePeriods[i];
            awayFullTime += awayPeriods[i];
        }

        return home.getName() + " " + (homeFullTime) + "-" + (awayFullTime) + " " + away.getName() + " (" + homeFT + "-" + awayFT + " AET, " + homeAT + "-" + awayAT + " agg, " + homePK + "-" + awayPK + " PKs)";
    }

    public double getMaxRankPoints() {
        return maxRankPoints;
    }

    public void setMaxRankPoints(double p) {
        maxRankPoints = p;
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
