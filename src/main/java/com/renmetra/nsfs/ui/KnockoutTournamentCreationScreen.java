/*
 * Builds a dialog for editing a knockout tournament: its name, sport and maximum rank points at
 * the top, its rounds and each round's entering teams in the middle, and a holding list of
 * unassigned teams beside per-round series options below. One action listener handles every
 * button, radio button and check box by comparing the event source. It changes the tournament or
 * the round held in selectedRound, then reloads the affected lists with setListData and reselects
 * the item. The round list's selection listener is the only code that sets selectedRound and
 * copies that round's options into the widgets, and the constructor starts it by selecting index
 * 0. Save writes the tournament with Java object serialization, and Scorinate calls the
 * tournament's scorinate and opens a results dialog on it.
 */
package com.renmetra.nsfs.ui;

import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.knockout.KnockoutTournament;
import com.renmetra.nsfs.knockout.Round;
import com.renmetra.nsfs.sports.AssociationFootball;
import com.renmetra.nsfs.sports.Sport;
import com.renmetra.nsfs.util.NSFSFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class creates and handles the GUI necessary for the user to create a
 * knockout tournament file.
 *
 */
public class KnockoutTournamentCreationScreen extends JDialog {
	/**
	 * Fixes the serialization id that JDialog's Serializable contract uses for this class.
	 */
	private static final long serialVersionUID = 300L;

	/**
	 * The tournament being edited; handlers change this object in place, and Save serializes this
	 * same object.
	 */
	private KnockoutTournament tournament;
	/**
	 * The round whose teams and options the widgets show; written only by the round list's
	 * selection listener, and read by the team, option and spinner handlers.
	 */
	private Round selectedRound;

	/**
	 * Teams taken out of a round with the -> button and not yet put back; held only by this
	 * dialog, they keep their name, rank and style and can be inserted into whichever round is
	 * selected later.
	 */
	private Vector<Team> unassignedTeams;

	/**
	 * Alias of this dialog, so the inner listener classes can use it as the parent of option panes
	 * and dispose it.
	 */
	private JDialog frame = this;
	private Container contentPane;
	private JPanel topPanel;
	private JPanel mainPanel;
	private JPanel bottomPanel;
	private JPanel bottomLeftPanel;
	private JPanel bottomRightPanel;
	private JPanel upperTeamPanel;
	private JPanel roundPanel;
	private JPanel lowerTeamPanel;

	private JLabel tournamentNameLabel;
	private JTextField tournamentNameField;
	private JLabel sportLabel;
	/**
	 * Filled from NSFS.availableSports; its selection is copied into the tournament only by the
	 * Save and Scorinate branches, not when it changes.
	 */
	private JComboBox sportSelector;
	private JLabel maxRankPointsLabel;
	/**
	 * Checked and applied to the sport when focus leaves it, and parsed again on Save and
	 * Scorinate.
	 */
	private JTextField maxRankPointsField;

	private JButton cancelButton;
	private JButton saveButton;
	private JButton scorinateButton;

	private JPanel upperPanel;

	private JList upperTeamList;
	private JScrollPane upperTeamListScrollPane;

	private JPanel upperTeamButtonPanel;

	private JButton addTeamButton;
	private JButton deleteTeamButton;
	private JButton renameTeamButton;
	private JButton shiftTeamUpButton;
	private JButton shiftTeamDownButton;
	private JButton removeTeamButton;

	private JList roundList;
	private JScrollPane roundListScrollPane;

	private JPanel roundButtonPanel;

	private JButton addRoundButton;
	private JButton deleteRoundButton;
	private JButton editRoundButton;

	private JPanel lowerPanel;

	private JList lowerTeamList;
	private JScrollPane lowerTeamListScrollPane;

	private JPanel lowerTeamButtonPanel;

	private JButton insertTeamButton;

	private JPanel optionsPanel;

	private ButtonGroup seriesType;

	private JRadioButton aggScoreType;
	private JRadioButton bestOfType;

	/**
	 * One spinner serves both series types; its model is swapped between the two models below when
	 * the series type changes.
	 */
	private JSpinner matchesInSeries;
	private SpinnerNumberModel bestOfXSpinnerModel;
	private SpinnerNumberModel aggregateScoreSpinnerModel;

	private JPanel matchesInSeriesPanel;
	private JLabel matchesInSeriesLabel;

	/**
	 * Check boxes mirroring the selected round's flags; their action handlers write straight to
	 * selectedRound.
	 */
	private JCheckBox randomizeTeams;
	private JCheckBox useAwayGoals;
	private JCheckBox neutralGround;

	/**
	 * Constructs a knockout tournament creation screen. Since no knockout
	 * tournament is specified, it defaults to an empty one.
	 *
	 * @param parent The parent frame of this screen.
	 * @param modal {@code true} if the program should run in modal mode, {@code
	 *        false} otherwise
	 */
	public KnockoutTournamentCreationScreen(JFrame parent, boolean modal) {
		this(parent, modal, null);
	}

	/**
	 * Creates a new knockout tournament creation screen with the specified
	 * knockout tournament file.  If the specified knockout tournament is {@code
	 * null}, an empty knockout tournament is created.
	 *
	 * @param parent The parent frame of this screen.
	 * @param modal {@code true} if the program should run in modal mode, {@code
	 *        false} otherwise
	 * @param tournament The knockout tournament for this screen to manipulate.
	 */
	public KnockoutTournamentCreationScreen(JFrame parent, boolean modal,
			KnockoutTournament tournament) {

		// Sets title and modality through JDialog, and a minimum size that the pack() call at the
		// end cannot shrink below.
		super(parent, "Create Knockout Tournament", modal);
		this.setMinimumSize(new Dimension(800, 600));

		contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());

		// Starts empty on every opening, even for a passed-in tournament, since unassigned teams
		// are held only by this dialog.
		unassignedTeams = new Vector<Team>();
		
		KnockoutTournamentCreationScreenActionListener actionListener = new KnockoutTournamentCreationScreenActionListener();

		// Without a tournament, the screen starts an empty one for association football, with
		// the one round that the round list's selection needs.
		if (tournament == null) {
			this.tournament = new KnockoutTournament(AssociationFootball.getInstance());
			this.tournament.addRound(new Round(this.tournament, "Round 1", this.tournament.getSport()));
		} else {
			this.tournament = tournament;
		}

		topPanel = new JPanel();

		tournamentNameLabel = new JLabel("Tournament Name:");
		tournamentNameField = new JTextField(15);
		// Edits to this field reach the tournament only when Save or Scorinate copies them back.
		tournamentNameField.setText(this.tournament.getName());

		topPanel.add(tournamentNameLabel);
		topPanel.add(tournamentNameField);

		sportLabel = new JLabel("Sport:");
		sportSelector = new JComboBox();
		for (Sport sport : NSFS.availableSports) {
			sportSelector.addItem(sport);
		}
		// If the tournament's sport is not among the listed items, the non-editable combo box
		// keeps its first added item selected.
		sportSelector.setSelectedItem(this.tournament.getSport());

		topPanel.add(sportLabel);
		topPanel.add(sportSelector);

		maxRankPointsLabel = new JLabel("Max Rank Points:");
		maxRankPointsField = new JTextField(5);
		// The double becomes text by string concatenation, so a maximum of 100 shows as "100.0".
		maxRankPointsField.setText(this.tournament.getSport()
				.getMaxRankPoints() + "");
		// The value is checked when the user leaves the field rather than on each keystroke, so a
		// bad entry is reverted at that moment.
		maxRankPointsField.addFocusListener(new FieldFocusListener());

		topPanel.add(maxRankPointsLabel);
		topPanel.add(maxRankPointsField);

		contentPane.add(topPanel, BorderLayout.NORTH);

		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		contentPane.add(mainPanel, BorderLayout.CENTER);

		bottomPanel = new JPanel(new BorderLayout());
		bottomRightPanel = new JPanel();
		bottomLeftPanel = new JPanel();

		cancelButton = new JButton("Cancel");
		saveButton = new JButton("Save…");
		scorinateButton = new JButton("Scorinate…");

		// Save sits alone at the left edge; Cancel and Scorinate sit at the right.
		bottomLeftPanel.add(saveButton);

		bottomRightPanel.add(cancelButton);
		bottomRightPanel.add(scorinateButton);

		bottomPanel.add(bottomLeftPanel, BorderLayout.WEST);
		bottomPanel.add(bottomRightPanel, BorderLayout.EAST);

		cancelButton.addActionListener(actionListener);
		saveButton.addActionListener(actionListener);
		scorinateButton.addActionListener(actionListener);

		contentPane.add(bottomPanel, BorderLayout.SOUTH);

		upperPanel = new JPanel();
		upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.X_AXIS));

		mainPanel.add(upperPanel);

		upperTeamPanel = new JPanel();
		upperTeamPanel.setBorder(new TitledBorder("Teams"));

		upperTeamPanel
				.setLayout(new BoxLayout(upperTeamPanel, BoxLayout.Y_AXIS));

		// Starts empty; the round selection listener fills it with the selected round's teams.
		upperTeamList = new JList();
		upperTeamListScrollPane = new JScrollPane(upperTeamList);

		upperTeamPanel.add(upperTeamListScrollPane);

		upperTeamButtonPanel = new JPanel();

		addTeamButton = new JButton("+");
		deleteTeamButton = new JButton("-");
		renameTeamButton = new JButton("Edit");
		shiftTeamUpButton = new JButton("^");
		shiftTeamDownButton = new JButton("v");
		removeTeamButton = new JButton("->");

		upperTeamButtonPanel.add(addTeamButton);
		upperTeamButtonPanel.add(deleteTeamButton);
		upperTeamButtonPanel.add(renameTeamButton);
		upperTeamButtonPanel.add(shiftTeamUpButton);
		upperTeamButtonPanel.add(shiftTeamDownButton);
		upperTeamButtonPanel.add(removeTeamButton);

		addTeamButton.addActionListener(actionListener);
		deleteTeamButton.addActionListener(actionListener);
		renameTeamButton.addActionListener(actionListener);
		shiftTeamUpButton.addActionListener(actionListener);
		shiftTeamDownButton.addActionListener(actionListener);
		removeTeamButton.addActionListener(actionListener);

		// Each team is shown as its name followed by rank and style in brackets.
		upperTeamList.setCellRenderer(new TeamListCellRenderer());

		upperTeamPanel.add(upperTeamButtonPanel);

		upperPanel.add(upperTeamPanel);

		roundPanel = new JPanel();
		roundPanel.setBorder(new TitledBorder("Rounds"));

		roundPanel.setLayout(new BoxLayout(roundPanel, BoxLayout.Y_AXIS));

		// Built over the tournament's round vector; handlers call setListData again after changes
		// so the team counts in each round's label are recomputed.
		roundList = new JList(this.tournament.getRounds());
		roundListScrollPane = new JScrollPane(roundList);

		roundPanel.add(roundListScrollPane);

		roundButtonPanel = new JPanel();

		addRoundButton = new JButton("+");
		deleteRoundButton = new JButton("-");
		editRoundButton = new JButton("Edit");

		roundButtonPanel.add(addRoundButton);
		roundButtonPanel.add(deleteRoundButton);
		roundButtonPanel.add(editRoundButton);

		addRoundButton.addActionListener(actionListener);
		deleteRoundButton.addActionListener(actionListener);
		editRoundButton.addActionListener(actionListener);

		roundList.setCellRenderer(new RoundListCellRenderer());
		// This listener is what sets selectedRound, so it must be registered before the
		// setSelectedIndex(0) at the end of the constructor.
		roundList.addListSelectionListener(new RoundListSelectionListener());

		roundPanel.add(roundButtonPanel);

		upperPanel.add(roundPanel);

		lowerPanel = new JPanel();
		lowerPanel.setLayout(new BoxLayout(lowerPanel, BoxLayout.X_AXIS));

		mainPanel.add(lowerPanel);

		lowerTeamPanel = new JPanel();
		lowerTeamPanel.setBorder(new TitledBorder("Unassigned teams"));

		lowerTeamPanel
				.setLayout(new BoxLayout(lowerTeamPanel, BoxLayout.Y_AXIS));

		// Shows unassignedTeams, so it is empty until a team is moved out of a round.
		lowerTeamList = new JList();
		lowerTeamListScrollPane = new JScrollPane(lowerTeamList);

		lowerTeamPanel.add(lowerTeamListScrollPane);

		lowerTeamButtonPanel = new JPanel();

		insertTeamButton = new JButton("<-");

		lowerTeamButtonPanel.add(insertTeamButton);

		insertTeamButton.addActionListener(actionListener);

		lowerTeamList.setCellRenderer(new TeamListCellRenderer());

		lowerTeamPanel.add(lowerTeamButtonPanel);

		lowerPanel.add(lowerTeamPanel);

		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder("Options"));
		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));

		seriesType = new ButtonGroup();

		aggScoreType = new JRadioButton("Aggregate score");
		// Aggregate score is preselected to match the aggregate model given to the spinner below.
		aggScoreType.setSelected(true);
		aggScoreType.addActionListener(actionListener);
		useAwayGoals = new JCheckBox("Use away goals rule");
		useAwayGoals.addActionListener(actionListener);
		bestOfType = new JRadioButton("Best-of-x series");
		bestOfType.addActionListener(actionListener);

		// The group makes the two series types mutually exclusive; the away-goals box is placed
		// under the aggregate option, the only type that enables it.
		seriesType.add(aggScoreType);
		seriesType.add(bestOfType);

		matchesInSeries = new JSpinner();
		// Aggregate series start at 2 matches and step by 1 from a minimum of 1.
		aggregateScoreSpinnerModel = new SpinnerNumberModel(2, 1, 1093, 1);
		// Best-of series start at 7 and step by 2 from 3, so arrow clicks stay on odd counts 3, 5,
		// 7 and so on; typed even values are raised by SpinnerChangeListener.
		bestOfXSpinnerModel = new SpinnerNumberModel(7, 3, 1093, 2);

		matchesInSeries.setModel(aggregateScoreSpinnerModel);
		// The change listener stores every new spinner value in selectedRound as the series
		// length.
		matchesInSeries.addChangeListener(new SpinnerChangeListener());
		// Default setting is aggregate score.

		matchesInSeriesLabel = new JLabel(" matches in series");

		matchesInSeriesPanel = new JPanel();
		matchesInSeriesPanel.add(matchesInSeries);
		matchesInSeriesPanel.add(matchesInSeriesLabel);

		neutralGround = new JCheckBox("Matches played on neutral ground");
		neutralGround.addActionListener(actionListener);
		randomizeTeams = new JCheckBox("Randomize team order");
		randomizeTeams.addActionListener(actionListener);

		optionsPanel.add(aggScoreType);
		optionsPanel.add(useAwayGoals);
		optionsPanel.add(bestOfType);
		optionsPanel.add(matchesInSeriesPanel);
		optionsPanel.add(neutralGround);
		optionsPanel.add(randomizeTeams);


		lowerPanel.add(optionsPanel);

		// Fires RoundListSelectionListener, which sets selectedRound and loads the first round's
		// teams and options before the dialog is shown.
		roundList.setSelectedIndex(0);

		// Sizes the dialog to its contents, but no smaller than the minimum set above.
		this.pack();
	}

	/**
	 * Handles any interaction with the form.
	 *
	 */
	private class KnockoutTournamentCreationScreenActionListener implements ActionListener {
		/**
		 * Handles any user interaction with the form.
		 *
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Each event runs at most one branch, chosen by comparing its source with each
			// component in turn; sources not listed do nothing.
			if (e.getSource() == cancelButton) {
				// Closes without writing a file; changes already made to the tournament object
				// remain in it.
				frame.dispose();
			}
			else if (e.getSource() == addTeamButton) {
				// A new team starts as New Team with rank 0.0; cancelling the name prompt discards
				// it, but cancelling a later prompt still adds it with what was set so far.
				Team t = new Team("New Team", 0.0);

				String s;

				// Returns the typed text, or null when cancelled; the current name is offered as
				// the initial text.
				s = (String)JOptionPane.showInputDialog(frame,
						"Enter new team name:", "Edit Team",
						JOptionPane.PLAIN_MESSAGE, null, null,
						t.getName());

				if (s == null) {
					return;
				}

				t.setName(s);

				s = (String)JOptionPane.showInputDialog(frame,
						"Enter new team rank:", "Edit Team",
						JOptionPane.PLAIN_MESSAGE, null, null,
						t.getRank());

				// A rank that fails to parse or is negative is reported and the rank stays 0.0,
				// but the style prompt still follows.
				if (s != null) {
					try {
						double d = Double.parseDouble(s);
						// Negative ranks are raised as IllegalArgumentException so the second
						// catch shows its own message; NumberFormatException is a subclass of it,
						// so its catch has to come first.
						if (d < 0) {
							throw new IllegalArgumentException();
						}

						t.setRank(d);
					}
					catch (NumberFormatException ex) {
						JOptionPane.showMessageDialog(frame,
								"Rank must be a numerical value. (Error code: 5305)",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}
					catch (IllegalArgumentException ex) {
						JOptionPane.showMessageDialog(frame,
								"Rank must not be negative. (Error code: 5201)",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}

					// Style is asked for only when the rank prompt was not cancelled; unlike rank,
					// any number, negatives included, is accepted.
					s = (String)JOptionPane.showInputDialog(frame,
							"Enter new team style:", "Edit Team",
							JOptionPane.PLAIN_MESSAGE, null, null,
							t.getStyle());

					if (s != null) {
						try {
							double d = Double.parseDouble(s);
							t.setStyle(d);
						}
						catch (NumberFormatException ex) {
							JOptionPane.showMessageDialog(frame,
									"Style must be a numerical value. (Error code: 5305)",
									"Error",
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}

				// After adding, the team list is reloaded to show the team and the round list so
				// its counts are recomputed; both reloads clear the selection, hence the
				// reselects.
				selectedRound.addTeam(t);
				upperTeamList.setListData(selectedRound.getTeams());
				upperTeamList.setSelectedValue(t, true);
				roundList.setListData(tournament.getRounds());
				roundList.setSelectedValue(selectedRound, true);
			}
			else if (e.getSource() == deleteTeamButton) {
				// Removes the selected team outright; unlike the -> button, it does not go to the
				// unassigned list.
				selectedRound.removeTeam((Team)upperTeamList.getSelectedValue());
				upperTeamList.setListData(selectedRound.getTeams());
				roundList.setListData(tournament.getRounds());
				roundList.setSelectedValue(selectedRound, true);
			}
			else if (e.getSource() == renameTeamButton) {
				// Edits the selected team object in place, so the reloaded list shows the new
				// values.
				Team t = (Team)upperTeamList.getSelectedValue();

				if (t == null) {
					return;	// No team selected
				}

				String s;

				s = (String)JOptionPane.showInputDialog(frame,
						"Enter new team name:", "Edit Team",
						JOptionPane.PLAIN_MESSAGE, null, null,
						t.getName());

				if (s == null) {
					return;
				}

				// The name is applied before the rank and style prompts, so cancelling those still
				// keeps the new name.
				t.setName(s);

				s = (String)JOptionPane.showInputDialog(frame,
						"Enter new team rank:", "Edit Team",
						JOptionPane.PLAIN_MESSAGE, null, null,
						t.getRank());

				// As when adding, an unparseable or negative rank leaves the team's previous rank
				// unchanged.
				if (s != null) {
					try {
						double d = Double.parseDouble(s);
						if (d < 0) {
							throw new IllegalArgumentException();
						}

						t.setRank(d);
					}
					catch (NumberFormatException ex) {
						JOptionPane.showMessageDialog(frame,
								"Rank must be a numerical value. (Error code: 5305)",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}
					catch (IllegalArgumentException ex) {
						JOptionPane.showMessageDialog(frame,
								"Rank must not be negative. (Error code: 5201)",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}

					s = (String)JOptionPane.showInputDialog(frame,
							"Enter new team style:", "Edit Team",
							JOptionPane.PLAIN_MESSAGE, null, null,
							t.getStyle());

					if (s != null) {
						try {
							double d = Double.parseDouble(s);
							t.setStyle(d);
						}
						catch (NumberFormatException ex) {
							JOptionPane.showMessageDialog(frame,
									"Style must be a numerical value. (Error code: 5305)",
									"Error",
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}

				// Only the team list is reloaded, since editing a team changes no round's counts.
				upperTeamList.setListData(selectedRound.getTeams());
				upperTeamList.setSelectedValue(t, true);
			}
			else if (e.getSource() == shiftTeamUpButton) {
				// Moves the selected team one place in the round's order, then reloads and
				// reselects it so repeated clicks keep moving the same team.
				Team selectedTeam = (Team)upperTeamList.getSelectedValue();
				selectedRound.shiftTeamUp(selectedTeam);
				upperTeamList.setListData(selectedRound.getTeams());
				upperTeamList.setSelectedValue(selectedTeam, true);
			}
			else if (e.getSource() == shiftTeamDownButton) {
				Team selectedTeam = (Team)upperTeamList.getSelectedValue();
				selectedRound.shiftTeamDown(selectedTeam);
				upperTeamList.setListData(selectedRound.getTeams());
				upperTeamList.setSelectedValue(selectedTeam, true);
			}
			else if (e.getSource() == removeTeamButton) {
				// Moves the team from the round to the holding list and selects it there, ready to
				// be put back with the <- button.
				Team selectedTeam = (Team)upperTeamList.getSelectedValue();
				if (selectedTeam != null) {
					selectedRound.removeTeam(selectedTeam);
					unassignedTeams.add(selectedTeam);
					upperTeamList.setListData(selectedRound.getTeams());
					lowerTeamList.setListData(unassignedTeams);
					lowerTeamList.setSelectedValue(selectedTeam, true);
					roundList.setListData(tournament.getRounds());
					roundList.setSelectedValue(selectedRound, true);
				}
			}
			else if (e.getSource() == insertTeamButton) {
				// Inserts into whichever round is selected now, which need not be the round the
				// team came from.
				Team selectedTeam = (Team)lowerTeamList.getSelectedValue();
				if (selectedTeam != null) {
					selectedRound.addTeam(selectedTeam);
					unassignedTeams.remove(selectedTeam);
					upperTeamList.setListData(selectedRound.getTeams());
					upperTeamList.setSelectedValue(selectedTeam, true);
					lowerTeamList.setListData(unassignedTeams);
					roundList.setListData(tournament.getRounds());
					roundList.setSelectedValue(selectedRound, true);
				}
			}
			else if (e.getSource() == addRoundButton) {
				// A new round takes the tournament's current sport; cancelling the name prompt
				// discards it.
				Round round = new Round(tournament, "New Round", tournament.getSport());

				String s;

				s = (String)JOptionPane.showInputDialog(frame,
						"Enter new round name:", "Edit Round",
						JOptionPane.PLAIN_MESSAGE, null, null,
						round.getName());

				if (s == null) {
					return;
				}

				round.setName(s);
				// Selecting the new round after adding it makes the selection listener show its
				// teams and options.
				tournament.addRound(round);
				roundList.setListData(tournament.getRounds());
				roundList.setSelectedValue(round, true);
			}
			else if (e.getSource() == deleteRoundButton) {
				// Refuses to delete the last round, so the round list stays non-empty, which the
				// selection listener's fallback needs.
				if (tournament.getRounds().size() > 1) {
					tournament.removeRound((Round)roundList.getSelectedValue());
					// Example: deleting the second of three rounds leaves indexOf(selectedRound)
					// at -1 in the selection listener, so Math.max(0, -1) selects the first round.
					roundList.setListData(tournament.getRounds());
				}
				else {
					JOptionPane.showMessageDialog(frame,
							"The tournament must have at least one round.",
							"Error",
							JOptionPane.ERROR_MESSAGE);
				}
			}
			else if (e.getSource() == editRoundButton) {
				// Only a round's name is edited here; its options are set through the options
				// panel.
				Round round = (Round)roundList.getSelectedValue();

				if (round == null) {
					return;	// No round selected
				}

				String s;

				s = (String)JOptionPane.showInputDialog(frame,
						"Enter new round name:", "Edit Round",
						JOptionPane.PLAIN_MESSAGE, null, null,
						round.getName());

				if (s == null) {
					return;
				}

				round.setName(s);

				// Reloading and reselecting the round makes the selection listener redraw the
				// border titles with the new name.
				roundList.setListData(tournament.getRounds());
				roundList.setSelectedValue(round, true);
			}
			else if (e.getSource() == aggScoreType) {
				// Stores type 1, the value the selection listener maps back to aggregate, and
				// enables the away-goals box.
				matchesInSeries.setModel(aggregateScoreSpinnerModel);
				selectedRound.setSeriesType(1);
				// Switching the model fires no change event, so the length shown is stored here
				selectedRound.setSeriesLength((Integer)matchesInSeries.getValue());
				useAwayGoals.setEnabled(true);
			}
			else if (e.getSource() == bestOfType) {
				matchesInSeries.setModel(bestOfXSpinnerModel);
				// Stores type 2 and disables the away-goals box; the box's ticked state and the
				// round's away-goals flag are left as they were.
				selectedRound.setSeriesType(2);
				selectedRound.setSeriesLength((Integer)matchesInSeries.getValue());
				useAwayGoals.setEnabled(false);
			}
			else if (e.getSource() == saveButton) {
				// The name field and sport selector are copied into the tournament only here and
				// in the Scorinate branch.
				tournament.setName(tournamentNameField.getText());
				tournament.setSport((Sport)sportSelector.getSelectedItem());
				// The field's value may have gone to the sport chosen before, so the saved sport
				// takes it here, as it does before scorinating.
				tournament.getSport().setMaxRankPoints(Double.parseDouble(maxRankPointsField.getText()));

				File file = null;

				// The chooser shows .nsfsk files; a name typed with no extension gets .nsfsk
				// appended, for example cup becomes cup.nsfsk, while a name with any other
				// extension is kept as typed.
				JFileChooser fc = new JFileChooser();
				fc.setFileFilter(new NSFSFileFilter("Saved NSFS3 knockout tournament", "nsfsk"));
				int result = fc.showSaveDialog(frame);

				if (result == JFileChooser.APPROVE_OPTION) {
					file = fc.getSelectedFile();
				}

				if (file == null) {
					return;	// User chose "cancel"
				}

				if (NSFSFileFilter.getExtension(file) == null) {
					file = new File(file.getAbsoluteFile() + ".nsfsk");
				}

				FileOutputStream fos = null;
				ObjectOutputStream out = null;
				try {
					fos = new FileOutputStream(file);
					out = new ObjectOutputStream(fos);
					// Uses Java object serialization, so objects reachable from the tournament
					// must be Serializable or writeObject throws an IOException subclass.
					out.writeObject(tournament);

					// Closing the object stream flushes its buffered bytes into the file.
					out.close();
					fos.close();

					JOptionPane.showMessageDialog(frame,
							"League system successfully saved.",
							"Success",
							JOptionPane.INFORMATION_MESSAGE);

				} catch (IOException ex) {
					// An IOException from opening, writing or closing ends here with a message and
					// a printed stack trace.
					JOptionPane.showMessageDialog(frame,
							"An error occurred while saving the league system.",
							"Error",
							JOptionPane.ERROR_MESSAGE);

					ex.printStackTrace();
				}
			}
			else if (e.getSource() == scorinateButton) {
				// Like Save, copies name and sport first; a maximum rank points of exactly 0 then
				// stops the run with an error.
				tournament.setName(tournamentNameField.getText());
				tournament.setSport((Sport)sportSelector.getSelectedItem());

				if (Double.parseDouble(maxRankPointsField.getText()) == 0) {
					JOptionPane.showMessageDialog(frame,
							"Please enter a non-negative numerical value for maximum rank points.",
							"Error",
							JOptionPane.ERROR_MESSAGE);

					return;
				}

				tournament.getSport().setMaxRankPoints(
						Double.parseDouble(maxRankPointsField.getText()));

				// The prompt's initial value is 0; the entered count is passed as the second
				// argument of scorinate.
				String s = (String)JOptionPane.showInputDialog(frame,
						"How many rounds would you like to scorinate?" +
						"  Enter 0 to scorinate the whole season.",
						"Scorinate",
						JOptionPane.PLAIN_MESSAGE, null, null, 0);

				if (s == null) {
					return;
				}

				int n;
				try {
					// Non-integer input such as 2.5 fails parseInt and stops the run.
					n = Integer.parseInt(s);
				}
				catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(frame,
							"Please enter an integer value.",
							"Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// The results dialog below is given this same tournament object after the call.
				tournament.scorinate(0, n);

				KnockoutTournamentResultsScreen kts = new KnockoutTournamentResultsScreen(
						frame, "Scorination Results", true, tournament);

				// Only a copy of the results dialog's size is clamped, for centring; for example a
				// 1200x900 dialog on a 1024x768 screen is placed at (0, 0), and an 800x600 one at
				// (112, 84).
				Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension finalDimension = kts.getSize();
				if (finalDimension.height > screenDimension.height) {
					finalDimension.height = screenDimension.height;
				}
				if (finalDimension.width > screenDimension.width) {
					finalDimension.width = screenDimension.width;
				}
				kts.setLocation((screenDimension.width - finalDimension.width) / 2,
						(screenDimension.height - finalDimension.height) / 2);

				kts.setVisible(true);
			}
			else if (e.getSource() == neutralGround) {
				// Each check box writes its state straight to the selected round; the selection
				// listener sets them back from the round when another one is picked.
				selectedRound.setNeutralGround(neutralGround.isSelected());
			}
			else if (e.getSource() == useAwayGoals) {
				selectedRound.setUseAwayGoals(useAwayGoals.isSelected());
			}
			else if (e.getSource() == randomizeTeams) {
				selectedRound.setRandomizeTeams(randomizeTeams.isSelected());
			}
		}
	}

	/**
	 * Custom JLabel designed to render the status of the team.
	 */
	private class TeamListCellRenderer extends JLabel implements ListCellRenderer {
		/**
		 * Serialization id required because JLabel is Serializable.
		 */
		private static final long serialVersionUID = 300L;

		/**
		 * Creates a new TeamListCellRenderer.
		 */
		public TeamListCellRenderer() {
		}

		/**
		 * Sets the string to display and the background colors.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			// One label is reused for every cell, so each property is reset on each call; for
			// example a team named Rovers with rank 1.5 and style 0.0 reads "Rovers (1.5, 0.0)".
			Team team = (Team)value;
			this.setText(team.getName() + " (" + team.getRank() +
					", " + team.getStyle() + ")");

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// Needed for the background colour to be painted at all, since a JLabel is not opaque
			// by default.
			setOpaque(true);
			return this;
		}
	}

	/**
	 * Renders each round as its name followed by three counts: teams entering in that round, the
	 * tournament's total for it, and the tournament's advancing count from it.
	 */
	private class RoundListCellRenderer extends JLabel implements ListCellRenderer {
		private static final long serialVersionUID = 300L;

		/**
		 * Creates a new RoundListCellRenderer.
		 */
		public RoundListCellRenderer() {
		}

		/**
		 * Sets the string to display and the background colors.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			Round round = (Round)value;
			// The total and advancing counts come from the tournament, which is why handlers
			// reload the round list after any change to a round's teams.
			this.setText(round.getName() + " (" + round.numTeams() +
					" new, " + tournament.totalTeamsInRound(round) + " total, " +
					tournament.totalAdvancingTeamsFromRound(round) +
					" advancing)");

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setOpaque(true);
			return this;
		}
	}

	/**
	 * Used for the spinner.  Ensures that the spinner only accepts odd values
	 * from a best-of-x series; the spinner does not allow even values in this
	 * case.
	 *
	 */
	private class SpinnerChangeListener implements ChangeListener {
		/**
		 * Performs any necessary changes to the spinner.
		 */
		@Override
		public void stateChanged(ChangeEvent e) {
			int x;

			// Runs on every value change, whether typed or clicked.
			x = (Integer)matchesInSeries.getValue();

			// Example: typing 4 in best-of mode becomes 5; setValue fires this listener again with
			// 5, which is odd, so the nested call stores 5 and this call then stores 5 once more.
			if (bestOfType.isSelected() && (x % 2 == 0)) {
				x++;
				matchesInSeries.setValue(x);
			}

			// In aggregate mode any value the model allows is stored, even ones included.
			selectedRound.setSeriesLength(x);
		}
	}

	/**
	 * Only the maximum rank points field is watched; gaining focus needs no work.
	 */
	private class FieldFocusListener implements FocusListener {
		@Override
		public void focusGained(FocusEvent e) {
			// Left intentionally blank
		}

		/**
		 * Validates the maximum rank points field and applies its value to the
		 * sport, restoring the previous value if it is not positive.
		 */
		@Override
		public void focusLost(FocusEvent e) {
			if (e.getSource() == maxRankPointsField) {
				try {
					double max = Double.parseDouble(maxRankPointsField.getText());
					// Zero, negatives and text that fails to parse all reach the single catch; for
					// example typing -5 shows the error and the field returns to the sport's last
					// accepted value.
					if (max > 0) {
						tournament.getSport().setMaxRankPoints(max);
					}
					else {
						throw new NumberFormatException();
					}
				}
				catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(frame,
							"Please enter a positive value for maximum rank points.",
							"Error",
							JOptionPane.ERROR_MESSAGE);
					maxRankPointsField.setText(tournament.getSport().getMaxRankPoints() + "");
				}
			}
		}
	}

	/**
	 * Listens for list selection from the round list and adjusts its
	 * components based on the option for that round.
	 *
	 */
	private class RoundListSelectionListener implements ListSelectionListener {
		/**
		 * Adjusts the visual elements for the options selected and updates the
		 * UI to respond to actions towards it.
		 *
		 */
		@Override
		public void valueChanged(ListSelectionEvent evt) {
			Round round = (Round)roundList.getSelectedValue();

			if (round == null) {
				// Replacing the list data with setListData clears the selection, so this listener
				// also runs with no value selected. Falling back to the round that was selected,
				// or to index 0 once it is deleted, keeps selectedRound non-null and on the round
				// the handlers reselect. The setSelectedIndex call re-enters this listener, which
				// finishes its own update before this call continues. The list must hold at least
				// one round here.
				roundList.setSelectedIndex(Math.max(0, tournament.getRounds().indexOf(selectedRound)));
				round = (Round)roundList.getSelectedValue();
			}

			// Assigned before the widgets are updated, because setting the spinner value below
			// fires SpinnerChangeListener, which writes to selectedRound.
			selectedRound = round;

			// Border titles name the round, so they change with the selection and after a rename.
			optionsPanel.setBorder(new TitledBorder("Options for " + round.getName()));
			upperTeamPanel.setBorder(new TitledBorder("Teams entering tournament in " + round.getName()));

			// Only the round's team list is reloaded; the unassigned list is shared by all rounds
			// and left alone.
			upperTeamList.setListData(round.getTeams());

			// Selecting a button in code fires no action event, so the spinner model and the away
			// goals box are switched here as the buttons' handlers do.
			if (round.getSeriesType() == 1) {
				aggScoreType.setSelected(true);
				matchesInSeries.setModel(aggregateScoreSpinnerModel);
			}
			else {
				bestOfType.setSelected(true);
				matchesInSeries.setModel(bestOfXSpinnerModel);
			}
			useAwayGoals.setEnabled(round.getSeriesType() == 1);

			// Setting the check boxes in code fires no action event, so nothing is written back to
			// the round.
			useAwayGoals.setSelected(round.awayGoalsUsed());
			neutralGround.setSelected(round.neutralGround());
			randomizeTeams.setSelected(round.teamsRandomized());
			// Set after the model swap, so the round's length lands in the matching model; if it
			// differs from the shown value, the spinner's change listener runs and stores it in
			// this round again.
			matchesInSeries.setValue(round.getSeriesLength());
		}
	}
}
