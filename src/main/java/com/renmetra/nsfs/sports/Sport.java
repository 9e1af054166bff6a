package com.renmetra.nsfs.sports;

import com.renmetra.nsfs.Team;

import java.io.Serializable;
import java.util.ArrayList;

/** An interface providing common methods of use in all sports
*/
public interface Sport extends Serializable {

    /** Get the number of periods in games using this sport.
     * @return the number of periods (e.g. two in soccer, four in football)
     * @see com.renmetra.nsfs.sports.Sport#numOvertimePeriods() */
    public int numPeriods();
    
    /** Get the number of overtime periods in this sport. This is not the same as the interval over which the tiebreakers are calculated; this method returns the actual number of overtime periods possible in a game using this sport.
     * @return the number of overtime periods present in games using this sport (e.g. two 30-minute periods in soccer)
     * @see com.renmetra.nsfs.sports.Sport#numPeriods() */
    public int numOvertimePeriods();
    
    /** See if this sport uses a shootout in the case of ties after playoff overtimes.
     * @return whether or not this sport uses a shootout (e.g. returns true in the case of soccer, false in football)
     */
    public boolean usesShootout();
    
    /** Get the number of points awarded for a win in a competition using this sport. (Sample game uses assume a 1-0 score.)
     * @return the number of points
     */
    public int winPoints();

    /** Get the number of points awarded for a draw in a competition using this sport.
     * @return the number of points
     */
    public int drawPoints();

    /** Get the number of points awarded for a loss in a competition using this sport.
     * @return the number of points
     */
    public int lossPoints();

    /** This function performs the scorinate process for one period.
     * @param  team the first team
     * @param  opponent the opposing team
     * @param  neutralSite whether the match is played on neutral ground
     * @param  teamScore the team's score before this period
     * @param  opponentScore the opponent's score before this period
     * @param  periodNumber the number of the period being scorinated
     * @return an int array containing result of this period
     */
    public int[] scorinatePeriod(Team                                             team,
                                                       Team                                             opponent, 
                                                       boolean                                           neutralSite,
                                                       int                                              teamScore,
                                                       int                                              opponentScore,
                                                       int                                              periodNumber);
    
    /** This function performs the scorinate process for one overtime period.
     * @param  home the home team
     * @param  away the away team
     * @param  neutralSite whether the match is played on neutral ground
     * @return an int array containing result of this overtime period
     */
    public int[] scorinateOvertimePeriod(Team       home, 
                                                               Team       away,
                                                               boolean       neutralSite);
    /** This function performs the shootout process, returning the home and away scores.
     * @param  home the home team
     * @param  away the away team
     * @param  neutralSite whether the match is played on neutral ground
     * @return an int array containing result of the shootout
     */
    public int[] scorinateShootout(Team       home, 
                                                         Team       away,
                                                         boolean       neutralSite);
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
                                                int[]       awayPeriodScores);
    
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
                                                ArrayList<Integer> awayPlayoffOvertimeScores); 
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
                                           int                awayShootoutScore);
    
    /** Get a nicely formatted score string for this sport, with aggregate scores (such as those in ice hockey).
     * @param  home the home team
     * @param  homeScore the score of the home team 
     * @param  homePeriodScores an array of the home team's period scores
     * @param  away the away team
     * @param  awayScore the score of the away team 
     * @param  awayPeriodScores an array of the away team's period scores
     * @param  aggregateHome the aggregate score of the home team
     * @param  aggregateAway the aggregate score of the away team
     * @return the nicely formatted score string
     */
    public String formatScore(Team        home,
                                                int         homeScore,
                                                int[]       homePeriodScores,
                                                Team        away,
                                                int         awayScore,
                                                int[]       awayPeriodScores,
                                                int         aggregateHome,
                                                int         aggregateAway);
    
   /** Get a nicely formatted score string for this sport. with aggregate scores (such as those in ice hockey).
    * @param  home the home team
    * @param  homeScore the score of the home team 
    * @param  homePeriodScores an array of the home team's period scores
    * @param  homePlayoffOvertimeScores an ArrayList of the home team's overtime scores
    * @param  away the away team
    * @param  awayScore the score of the away team 
    * @param  awayPeriodScores an array of the away team's period scores
    * @param  awayPlayoffOvertimeScores an arraylist of the away team's overtime scores
    * @param  aggregateHome the aggregate score of the home team
    * @param  aggregateAway the aggregate score of the away team
    * @return the nicely formatted score string
    */
    public String formatScore(Team               home,
                                                int                homeScore,
                                                int[]              homePeriodScores,
                                                ArrayList<Integer> homePlayoffOvertimeScores,
                                                Team               away,
                                                int                awayScore,
                                                int[]              awayPeriodScores,
                                                ArrayList<Integer> awayPlayoffOvertimeScores,
                                                int                aggregateHome,
                                                int                aggregateAway);
   /** Get a nicely formatted score string for this sport, with aggregate scores (such as those in ice hockey).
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
    * @param  aggregateHome the aggregate score of the home team
    * @param  aggregateAway the aggregate score of the away team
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
                                           int                awayShootoutScore,
                                           int                aggregateHome,
                                           int                aggregateAway);
    /**
     * Method to find out if this competition can have draws.
     * @return true if this can have draws
     */
    public boolean drawsAllowed();
    
    /**
     * Method to set if this competition can have draws
     */
    public void setDrawsAllowed(boolean newValue);
    
    /**
     * Whether a win in the shootout counts as a goal, regardless of the goal value.
     * @return true if the win counts as a goal; false otherwise
     */
    public boolean shootoutWinCountsAsGoal();
    
    /**
     * Set the max possible rank points for this sport, if it uses them.
     * @param maxRankPoints The max possible rank points for this sport
     */
    public void setMaxRankPoints(double maxRankPoints);
    
    /**
     * Get the max possible rank points for this sport, if it uses them.
     * @return The max possible rank points for this sport
     */
    public double getMaxRankPoints();
}
