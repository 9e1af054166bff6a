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
     * @param  isHome whether the team is playing at home or not
     * @param  teamScore the team's score before this period
     * @param  opponentScore the opponent's score before this period
     * @param  periodNumber the number of the period being scorinated
     * @return an int array containing result of this period
     */
    public int[] scorinatePeriod(Team                                             team,
                                                       Team                                             opponent, 
                                                       boolean                                           isHome,
                                                       int                                              teamScore,
                                                       int                                              opponentScore,
                                                       int                                              periodNumber);
    
    /** This function performs the scorinate process for one overtime period.
     * @param  winner the winning team
     * @param  loser the losing team
     * @param  winnerHome whether the winning team is playing at home or not
     * @return an int array containing result of this overtime period
     */
    public int[] scorinateOvertimePeriod(Team       winner, 
                                                               Team       loser,
                                                               boolean       winnerHome);
    /** This function performs the shootout process, returning the scores of the winning and losing teams.
     * @param  winner the winning team
     * @param  loser the losing team
     * @param  winnerHome whether the winning team is playing at home or not
     * @return an int array containing result of the shootout
     */
    public int[] scorinateShootout(Team       winner, 
                                                         Team       loser,
                                                         boolean       winnerHome);
    /** Get a nicely formatted score string for this sport.
     * @param  winner the winning team
     * @param  winningScore the score of the winner 
     * @param  winningPeriodScores an array of the winner's period scores
     * @param  loser the losing team
     * @param  losingScore the score of the loser 
     * @param  losingPeriodScores an array of the loser's period scores
     * @return the nicely formatted score string
     */
    public String formatScore(Team        winner,
                                                int         winningScore,
                                                int[]       winningPeriodScores,
                                                Team        loser,
                                                int         losingScore,
                                                int[]       losingPeriodScores);
    
    /** Get a nicely formatted score string for this sport.
      * @param  winner the winning team
      * @param  winningScore the score of the winner 
      * @param  winningPeriodScores an array of the winner's period scores
      * @param  winningPlayoffOvertimeScores an ArrayList of the winner's overtime scores
      * @param  loser the losing team
      * @param  losingScore the score of the loser 
      * @param  losingPeriodScores an array of the loser's period scores
      * @param  losingPlayoffOvertimeScores an arraylist of the loser's overtime scores
      * @return the nicely formatted score string
      */
    public String formatScore(Team               winner,
                                                int                winningScore,
                                                int[]              winningPeriodScores,
                                                ArrayList<Integer> winningPlayoffOvertimeScores,
                                                Team               loser,
                                                int                losingScore,
                                                int[]              losingPeriodScores,
                                                ArrayList<Integer> losingPlayoffOvertimeScores); 
    /** Get a nicely formatted score string for this sport.
     * @param  winner the winning team
     * @param  winningScore the score of the winner 
     * @param  winningPeriodScores an array of the winner's period scores
     * @param  winningPlayoffOvertimeScores an ArrayList of the winner's overtime scores
     * @param  winnerShootoutScore the score of the winner's team shootout 
     * @param  loser the losing team
     * @param  losingScore the score of the loser 
     * @param  losingPeriodScores an array of the loser's period scores
     * @param  losingPlayoffOvertimeScores an arraylist of the loser's overtime scores
     * @param losingShootoutScore the score of the loser's team shootout 
     * @return the nicely formatted score string
     */
    public String formatScore(Team               winner,
                                           int                winningScore,
                                           int[]              winningPeriodScores,
                                           ArrayList<Integer> winningPlayoffOvertimeScores,
                                           int                winnerShootoutScore,
                                           Team               loser,
                                           int                losingScore,
                                           int[]              losingPeriodScores,
                                           ArrayList<Integer> losingPlayoffOvertimeScores,
                                           int                losingShootoutScore);
    
    /** Get a nicely formatted score string for this sport, with aggregate scores (such as those in ice hockey).
     * @param  winner the winning team
     * @param  winningScore the score of the winner 
     * @param  winningPeriodScores an array of the winner's period scores
     * @param  loser the losing team
     * @param  losingScore the score of the loser 
     * @param  losingPeriodScores an array of the loser's period scores
     * @param  aggregateWinner the aggregate score of the winner
     * @param  aggregateLoser the aggregate score of the loser
     * @return the nicely formatted score string
     */
    public String formatScore(Team        winner,
                                                int         winningScore,
                                                int[]       winningPeriodScores,
                                                Team        loser,
                                                int         losingScore,
                                                int[]       losingPeriodScores,
                                                int         aggregateWinner,
                                                int         aggregateLoser);
    
   /** Get a nicely formatted score string for this sport. with aggregate scores (such as those in ice hockey). The team which win the match should be in the first two arguments and the loser in the last two.
    * @param  winner the winning team
    * @param  winningScore the score of the winner 
    * @param  winningPeriodScores an array of the winner's period scores
    * @param  winningPlayoffOvertimeScores an ArrayList of the winner's overtime scores
    * @param  loser the losing team
    * @param  losingScore the score of the loser 
    * @param  losingPeriodScores an array of the loser's period scores
    * @param  losingPlayoffOvertimeScores an arraylist of the loser's overtime scores
    * @param  aggregateWinner the aggregate score of the winner
    * @param  aggregateLoser the aggregate score of the loser
    * @return the nicely formatted score string
    */
    public String formatScore(Team               winner,
                                                int                winningScore,
                                                int[]              winningPeriodScores,
                                                ArrayList<Integer> winningPlayoffOvertimeScores,
                                                Team               loser,
                                                int                losingScore,
                                                int[]              losingPeriodScores,
                                                ArrayList<Integer> losingPlayoffOvertimeScores,
                                                int                aggregateWinner,
                                                int                aggregateLoser);
   /** Get a nicely formatted score string for this sport, with aggregate scores (such as those in ice hockey). The team which win the match should be in the first two arguments and the loser in the last two.
    * @param  winner the winning team
    * @param  winningScore the score of the winner 
    * @param  winningPeriodScores an array of the winner's period scores
    * @param  winningPlayoffOvertimeScores an ArrayList of the winner's overtime scores
    * @param  winnerShootoutScore the score of the winner's team shootout 
    * @param  loser the losing team
    * @param  losingScore the score of the loser 
    * @param  losingPeriodScores an array of the loser's period scores
    * @param  losingPlayoffOvertimeScores an arraylist of the loser's overtime scores
    * @param losingShootoutScore the score of the loser's team shootout
    * @param  aggregateWinner the aggregate score of the winner
    * @param  aggregateLoser the aggregate score of the loser
    * @return the nicely formatted score string
    */
       public String formatScore(Team               winner,
                                           int                winningScore,
                                           int[]              winningPeriodScores,
                                           ArrayList<Integer> winningPlayoffOvertimeScores,
                                           int                winnerShootoutScore,
                                           Team               loser,
                                           int                losingScore,
                                           int[]              losingPeriodScores,
                                           ArrayList<Integer> losingPlayoffOvertimeScores,
                                           int                losingShootoutScore,
                                           int                aggregateWinner,
                                           int                aggregateLoser);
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
