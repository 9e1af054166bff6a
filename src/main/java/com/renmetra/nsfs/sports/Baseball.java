package com.renmetra.nsfs.sports;

import com.renmetra.nsfs.Team;

import java.util.ArrayList;

/** A sport representing Baseball.
*/
public class Baseball implements Sport {
    /**
     * Changing this value makes previously serialized Baseball objects fail to deserialize.
     */
    private static final long serialVersionUID = 300;
    
    /**
     * Created lazily by getInstance() and shared by every caller, so setDrawsAllowed and
     * setMaxRankPoints change the settings for everyone who holds it.
     */
    private static Baseball instance = null;
    protected Baseball() {}
    
    /** Get the Singleton instance of this class.
     * @return the Singleton instance
     */
    public static Sport getInstance() {
        if (instance == null)
            instance = new Baseball();
        return instance;
    }

    /** Get the number of points awarded for a draw in a competition using this sport.
     * @return the number of points
     */
    public int drawPoints() {
        return 1;
    }

    /** Get the number of points awarded for a loss in a competition using this sport.
     * @return the number of points
     */
    public int lossPoints() {
        return 0;
    }

    /** Get the number of overtime periods in this sport. This is not the same as the interval over which the tiebreakers are calculated; this method returns the actual number of overtime periods possible in a game using this sport.
     * @return the number of overtime periods present in games using this sport (e.g. two 30-minute periods in soccer)
     * @see com.renmetra.nsfs.sports.Sport#numPeriods() */
    public int numOvertimePeriods() {
        // Extra innings are unbounded; Integer.MAX_VALUE is the largest count an int can express.
        return Integer.MAX_VALUE;
    }

    /** Get the number of periods in games using this sport.
     * @return the number of periods (e.g. two in soccer, four in football)
     * @see com.renmetra.nsfs.sports.Sport#numOvertimePeriods() */
    public int numPeriods() {
        // Nine innings. The bottom-of-the-ninth check in scorinatePeriod and the "F/" innings
        // count in formatScore both follow this value.
        return 9;
    }

    /** See if this sport uses a shootout in the case of ties after playoff overtimes.
     * @return whether or not this sport uses a shootout (e.g. returns true in the case of soccer, false in football)
     */
    public boolean usesShootout() {
        return false;
    }

    /** Get the number of points awarded for a win in a competition using this sport. (Sample game uses assume a 1-0 score.)
     * @return the number of points
     */
    public int winPoints() {
        // Win 2, draw 1, loss 0, so a win is worth two draws.
        return 2;
    }
    /** This function performs the scorinate process for one period.
     * @param  team the team batting second in the period
     * @param  opponent the opposing team
     * @param  neutralSite whether the match is played on neutral ground
     * @param  teamScore the team's score before this period
     * @param  opponentScore the opponent's score before this period
     * @param  periodNumber the number of the period being scorinated
     * @return an int array containing the team's and the opponent's runs in this period
     */
    public int[] scorinatePeriod(Team                                             team,
                                                       Team                                             opponent, boolean                                           neutralSite, 
                                                       int                                              teamScore,
                                                       int                                              opponentScore,
                                                       int                                              periodNumber) {
        int[] ret = new int[2];
        int teamRuns = 0, opponentRuns = 0;
        
        // Rank gap scaled by maxRankPoints. With both ranks between 0 and maxRankPoints it lies in
        // [-1, 1]; for example, ranks 80 and 20 with a max of 100 give 0.6. maxRankPoints starts
        // at 0.0 and must be set to a positive value first. Double division by zero gives infinity
        // or NaN rather than an exception, and a NaN threshold makes every comparison below false.
        double diffRank = (team.getRank() - opponent.getRank()) / maxRankPoints;
        
        boolean foundZeroOpp = false;
        
        // Top half, opponent batting. It scores at least once with probability 0.2815 - 0.05 *
        // diffRank, and each further run follows with probability 0.4095 - 0.05 * diffRank. At
        // diffRank 0 that averages 0.2815 / 0.5905 ≈ 0.48 runs per half-inning, or about 4.3 over
        // nine innings.
        if(Math.random() > 0.2815 - 0.05 * diffRank) // 0 runs
            foundZeroOpp = true;
        
        while(!foundZeroOpp) { // More than 0 runs
            opponentRuns++;
            if(Math.random() > 0.4095 - 0.05 * diffRank) // End this inning
                foundZeroOpp = true;
        }
        
        boolean foundZeroTeam = false;
        
        // The bottom of the ninth is not played if the team is already ahead
        if(periodNumber == numPeriods() && teamScore > opponentScore + opponentRuns) {
            ret[0] = teamRuns;
            ret[1] = opponentRuns;
            return ret;
        }
        
        // Bottom half, team batting. The sign of the rank term is flipped, so a positive diffRank
        // raises the team's chances and lowers the opponent's. At diffRank 1 the first-run chances
        // are 0.3315 for the team and 0.2315 for the opponent.
        if(Math.random() > 0.2815 + 0.05 * diffRank) // 0 runs
            foundZeroTeam = true;
        
        while(!foundZeroTeam) { // More than 0 runs
            teamRuns++;
            if(Math.random() > 0.4095 + 0.05 * diffRank) // End this inning
                foundZeroTeam = true;
        }
        
        ret[0] = teamRuns;
        ret[1] = opponentRuns;
        
        return ret;
    }
    
    /** This function performs the scorinate process for one overtime period.
     * @param  team the team batting second in the period
     * @param  opponent the opposing team
     * @param  neutralSite whether the match is played on neutral ground
     * @return an int array containing the team's and the opponent's runs in this overtime period
     */
    public int[] scorinateOvertimePeriod(Team       team, 
                                                               Team       opponent, boolean neutralSite) {
        // Same run model as a regular inning, but both halves are always played, so equal runs are
        // a possible result.
        int[] ret = new int[2];
        int teamRuns = 0, opponentRuns = 0;
        
        double diffRank = (team.getRank() - opponent.getRank()) / maxRankPoints;
        
        boolean foundZeroOpp = false;
        
        if(Math.random() > 0.2815 - 0.05 * diffRank) // 0 runs
            foundZeroOpp = true;
        
        while(!foundZeroOpp) { // More than 0 runs
            opponentRuns++;
            if(Math.random() > 0.4095 - 0.05 * diffRank) // End this inning
                foundZeroOpp = true;
        }
        
        boolean foundZeroTeam = false;
        
        
        if(Math.random() > 0.2815 + 0.05 * diffRank) // 0 runs
            foundZeroTeam = true;
        
        while(!foundZeroTeam) { // More than 0 runs
            teamRuns++;
            if(Math.random() > 0.4095 + 0.05 * diffRank) // End this inning
                foundZeroTeam = true;
        }
        
        ret[0] = teamRuns;
        ret[1] = opponentRuns;
        
        return ret;
    }
    /** This function performs the shootout process, returning the home and away scores.
     * @param  team the first team
     * @param  opponent the opposing team
     * @param  neutralSite whether the match is played on neutral ground
     * @return an int array containing result of the shootout
     */
    public int[] scorinateShootout(Team       team, 
                                                         Team       opponent, boolean neutralSite) {
        // Returns an empty array, not two zeros; usesShootout() is false, and indexing this result
        // throws ArrayIndexOutOfBoundsException.
        return new int[0]; // Baseball doesn't use shootouts
    }
    
    /** Get a nicely formatted score string for this sport.
     * @param  home the home team
     * @param  homeScore the score of the home team 
     * @param  homePeriodScores an array of the home team's period scores
     * @param  away the away team
     * @param  awayScore the score of the away team 
     * @param  awayPeriodScores an array of the away team's period scores
     * @return the nicely formatted score string
     */
    public String formatScore(Team        home,
                                                int         homeScore,
                                                int[]       homePeriodScores,
                                                Team        away,
                                                int         awayScore,
                                                int[]       awayPeriodScores) {
        // The away team is listed first, e.g. "A 3, B 5".
        return away.getName() + " " + awayScore + ", " + home.getName() + " " + homeScore;
    }

     /** Get a nicely formatted score string for this sport.
      * @param  home the home team
      * @param  homeScore the score of the home team 
      * @param  homePeriodScores an array of the home team's period scores
      * @param  homePlayoffOvertimeScores an ArrayList of the home team's overtime scores
      * @param  away the away team
      * @param  awayScore the score of the away team 
      * @param  awayPeriodScores an array of the away team's period scores
      * @param  awayPlayoffOvertimeScores an arraylist of the away team's overtime scores
      * @return the nicely formatted score string
      */
    public String formatScore(Team               home,
                                                int                homeScore,
                                                int[]              homePeriodScores,
                                                ArrayList<Integer> homePlayoffOvertimeScores,
                                                Team               away,
                                                int                awayScore,
                                                int[]              awayPeriodScores,
                                                ArrayList<Integer> awayPlayoffOvertimeScores) {
        
        String ret = "";
        ret +=  away.getName() + " " + 
                awayScore + ", " +
                home.getName() + " " + 
                homeScore;
        // Innings played is numPeriods() plus the length of the home team's overtime list; three
        // extra innings give "A 3, B 5 (F/12)". An empty list still yields "(F/9)", and a null list throws
        // NullPointerException.
        ret += " (F/" + (homePlayoffOvertimeScores.size() + numPeriods()) + ")";
        return ret;
    }
    
    /** Get a nicely formatted score string for this sport.
     * @param  home the home team
     * @param  homeScore the score of the home team 
     * @param  homePeriodScores an array of the home team's period scores
     * @param  homePlayoffOvertimeScores an ArrayList of the home team's overtime scores
     * @param  homeShootoutScore the score of the home team's shootout 
     * @param  away the away team
     * @param  awayScore the score of the away team 
     * @param  awayPeriodScores an array of the away team's period scores
     * @param  awayPlayoffOvertimeScores an arraylist of the away team's overtime scores
     * @param awayShootoutScore the score of the away team's shootout 
     * @return the nicely formatted score string
     */
        public String formatScore(Team               home,
                                int                homeScore,
                                int[]              homePeriodScores,
                                ArrayList<Integer> homePlayoffOvertimeScores,
                                int                homeShootoutScore,
                                Team               away,
                                int                awayScore,
                                int[]              awayPeriodScores,
                                ArrayList<Integer> awayPlayoffOvertimeScores,
                                int                awayShootoutScore) {
        return away.getName() + " " + 
               awayScore + ", " +
               home.getName() + " " + 
               homeScore;
    }
    
    /**
     * Shared through the singleton, like maxRankPoints.
     */
    private boolean drawsAllowed = false; //Default to false
    
    /**
     * Method to find out if this competition can have draws.
     * @return true if this can have draws
     */
    public boolean drawsAllowed() {
        return drawsAllowed;
    }
    
    /**
     * Method to set if this competition can have draws
     */
    public void setDrawsAllowed(boolean newValue) {
        drawsAllowed = newValue;
    }
    @Override
    public String toString() {
        return "Baseball";
    }

    /**
     * Whether a win in the shootout counts as a goal, regardless of the goal value.
     * 
     * @return true if the win counts as a goal; false otherwise
     */
    public boolean shootoutWinCountsAsGoal() {
        return false;
    }

    @Override
    public String formatScore (Team home, int homeScore, int[] homePeriodScores,
                    Team away, int awayScore, int[] awayPeriodScores,
                    int aggregateHome, int aggregateAway) {
        // The aggregate keeps the away-first order: aggregateAway 4 and aggregateHome 7 give "
        // (4-7 agg)".
        String aggregateScore = " (" + aggregateAway + "-" + aggregateHome + " agg)";
        return away.getName() + " " +
                        awayScore + ", " +
                        home.getName() + " " + 
                        homeScore + aggregateScore;
    }

    @Override
    public String formatScore (Team home, int homeScore,
                    int[] homePeriodScores,
                    ArrayList<Integer> homePlayoffOvertimeScores,
                    Team away, int awayScore, int[] awayPeriodScores,
                    ArrayList<Integer> awayPlayoffOvertimeScores,
                    int aggregateHome, int aggregateAway) {
        String ret = "";
        ret +=  away.getName() + " " + 
                        awayScore + ", " +
                        home.getName() + " " + 
                        homeScore;
        // The innings suffix comes before the aggregate, e.g. "A 3, B 5 (F/11) (4-7 agg)".
        ret += " (F/" + (homePlayoffOvertimeScores.size() + numPeriods()) + ")";
        ret += " (" + aggregateAway + "-" + aggregateHome + " agg)";
        return ret;
    }

    @Override
    public String formatScore (Team home, int homeScore,
                    int[] homePeriodScores,
                    ArrayList<Integer> homePlayoffOvertimeScores,
                    int homeShootoutScore, Team away, int awayScore,
                    int[] awayPeriodScores,
                    ArrayList<Integer> awayPlayoffOvertimeScores,
                    int awayShootoutScore, int aggregateHome, int aggregateAway) {
        // This variant adds only the aggregate, with no innings suffix.
        return away.getName() + " " + 
                        awayScore + ", " +
                        home.getName() + " " + 
                        homeScore + " (" + aggregateAway + "-" + aggregateHome + " agg)";
    }

    @Override
    public void setMaxRankPoints (double maxRankPoints) {
        this.maxRankPoints = maxRankPoints;
    }

    @Override
    public double getMaxRankPoints () {
        return maxRankPoints;
    }
    /**
     * Defaults to 0.0 until setMaxRankPoints runs; both scoring methods divide by it.
     */
    private double maxRankPoints;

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
