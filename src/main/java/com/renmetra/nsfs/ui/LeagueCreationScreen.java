/*
 * Builds a dialog for editing a LeagueSystem as a chain of lists: selecting a league fills the
 * division list, and selecting a division fills the team list. Each list has renderer and
 * selection-listener inner classes. One action listener handles every button by checking the event
 * source. Each branch changes system or the dialog's orphanedTeams vector, then reloads the
 * affected lists and reselects the edited item so the selection listeners refresh the dependent
 * lists and the total-games label. A focus listener commits the numeric fields. Save writes system
 * with Java serialization, while Scorinate validates, schedules, runs and shows the results.
 */
package com.renmetra.nsfs.ui;

import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.comparison.Tiebreaker;
import com.renmetra.nsfs.league.Division;
import com.renmetra.nsfs.league.League;
import com.renmetra.nsfs.league.LeagueSystem;
import com.renmetra.nsfs.sports.AssociationFootball;
import com.renmetra.nsfs.sports.Sport;
import com.renmetra.nsfs.util.NSFSFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A {@code JDialog} allowing the user to configure a league system, and then to
 * save it for later use or to scorinate it.
 * <p>
 * The upper part of the window lists the {@link League}s, the {@link Division}s
 * of the selected league and the {@link Team}s of the selected division. The
 * lower part holds the league options, the tiebreakers and the teams that are
 * not attached to any division.
 *
 * @see LeagueResultsScreen
 */
public class LeagueCreationScreen extends JDialog {
	/** Used for setting up {@code JFrame}s. */
	private static final long serialVersionUID = 300;

	/** Holds the name, sport and max rank points fields at the top. */
	private JPanel topPanel;
	/** Holds the upper and lower panels in the middle of the window. */
	private JPanel mainPanel;
	/**
	 * Holds the bottom left and bottom right button panels.
	 */
	private JPanel bottomPanel;
	/**
	 * Holds the save button at the bottom left.
	 */
	private JPanel bottomLeftPanel;
	/**
	 * Holds the cancel and scorinate buttons at the bottom right.
	 */
	private JPanel bottomRightPanel;
	/**
	 * Holds the League, Division, and Team lists.
	 */
	private JPanel upperPanel;
	/**
	 * Holds the Options, Tiebreaker, and Orphaned Teams panels.
	 */
	private JPanel lowerPanel;
	/** Holds the League portion of the upperPanel. */
	private JPanel leaguePanel;
	/** Holds the Division portion of the upperPanel. */
	private JPanel divisionPanel;
	/** Holds the options portion of the lowerPanel */
	private JPanel optionsPanel;
	/** Holds the upper team portion of the upperPanel. */
	private JPanel upperTeamPanel;
	/** Holds the orphaned teams portion of the lowerPanel. */
	private JPanel lowerTeamPanel;
	/** Holds the tiebreaker portion of the lowerPanel. */
	private JPanel tiebreakerPanel;
	/** A handle for the top label. */
	private JLabel lsNameLabel;
	/**
	 * Holds the name of the League System.
	 */
	private JTextField lsNameField;
	/** A handle for the top label. */
	private JLabel sportLabel;
	/** Lets the user select the {@link Sport} used in the League System. */
	private JComboBox sportSelector;
	/** A handle for the top label. */
	private JLabel maxRankPointsLabel;
	/**
	 * Lets the user set the maximum rank points of the selected {@link Sport}.
	 */
	private JTextField maxRankPointsField;

	/**
	 * Closes the {@code LeagueCreationScreen}.
	 */
	private JButton cancelButton;
	/**
	 * Saves the League System to a file chosen with a {@code JFileChooser}.
	 */
	private JButton saveButton;
	/**
	 * Schedules the League System, runs the simulation for a chosen number of
	 * matchdays, and shows the results in a {@link LeagueResultsScreen}.
	 */
	private JButton scorinateButton;

	/**
	 * The {@code JList} which displays all the {@link League}s in the
	 * {@link #system} {@code LeagueSystem}.
	 * 
	 * @see LeagueCreationScreen.LeagueListSelectionListener
	 * @see LeagueCreationScreen.LeagueListCellRenderer
	 */
	private JList leagueList;
	private JScrollPane leagueListScrollPane;
	/**
	 * The "+", "-" and "Edit" buttons under the league list. All three go to the shared action
	 * listener, which tells them apart only by comparing the event source with these fields.
	 */
	private JPanel leagueButtonPanel;
	private JButton addLeagueButton;
	private JButton deleteLeagueButton;
	private JButton renameLeagueButton;

	/**
	 * Shows the divisions of the league selected in leagueList. Its data is replaced wholesale
	 * with setListData whenever the league selection or a division button changes it.
	 */
	private JList divisionList;
	private JScrollPane divisionListScrollPane;
	private JPanel divisionButtonPanel;
	private JButton addDivisionButton;
	private JButton deleteDivisionButton;
	private JButton renameDivisionButton;

	/**
	 * The teams in the selected division.
	 */
	private JList upperTeamList;
	private JScrollPane upperTeamListScrollPane;
	private JPanel upperTeamButtonPanel;
	/**
	 * addTeamButton creates a team in the selected division. deleteTeamButton discards the
	 * selected team. removeTeamButton ("->") moves it into orphanedTeams so it can be inserted
	 * into another division later.
	 */
	private JButton addTeamButton;
	private JButton deleteTeamButton;
	private JButton removeTeamButton;
	private JButton renameTeamButton;
	private JButton shiftTeamUpButton;
	private JButton shiftTeamDownButton;

	/**
	 * The teams not attached to any division.
	 */
	private JList lowerTeamList;
	/**
	 * Shows orphanedTeams. insertTeamButton ("<-") moves the selected team into the selected
	 * division, and deleteOrphanedTeamButton discards it.
	 */
	private JScrollPane lowerTeamListScrollPane;
	private JPanel lowerTeamButtonPanel;
	private JButton deleteOrphanedTeamButton;
	private JButton insertTeamButton;

	/**
	 * Sets the number of matches in which each pair of division teams will
	 * engage each other.
	 */
	private JTextField gamesInDivisionField;
	/**
	 * Sets the number of matches in which each pair of teams from different
	 * divisions will engage each other.
	 */
	private JTextField gamesOutsideDivisionField;
	/** A {@code JLabel} to explain the {@link #gamesInDivisionField}. */
	private JLabel gamesInDivisionLabel;
	/** A {@code JLabel} to explain the {@link #gamesOutsideDivisionField}. */
	private JLabel gamesOutsideDivisionLabel;
	/**
	 * Tells the user how many matches each team in a {@link League} will play
	 * in a season.
	 */
	private JLabel totalGamesLabel;
	/**
	 * Tells whether matches in the selected {@link Sport} may end in a draw.
	 */
	private JCheckBox allowDraws;
	/**
	 * Tells whether matches are scheduled on neutral ground.
	 */
	private JCheckBox neutralGround;

	// For editing the League System
	private LeagueSystem system;
	// For the orphaned teams list
	private Vector<Team> orphanedTeams;

	// For TiebreakerLists
	private JList tiebreakerList;
	/**
	 * The tiebreaker list shows system.getTiebreakers() in the system's order. The buttons below
	 * change that order in the system and then reload this list.
	 */
	private JScrollPane tiebreakerListScrollPane;
	private JPanel tiebreakerButtonPanel;
	private JButton addTiebreakerButton;
	private JButton removeTiebreakerButton;
	private JButton moveTiebreakerUpButton;
	private JButton moveTiebreakerDownButton;
	
	// Layout
	private Container contentPane;

	// For action listeners and closing the window
	private JDialog frame = this;

	/**
	 * Creates the window for a new, nameless {@code LeagueSystem} with the
	 * default {@code Sport}, {@link AssociationFootball}.
	 * 
	 * @param frame
	 *            The parent {@code JFrame} for this {@code JDialog}.
	 * @param modality
	 *            True if this is a modal dialog, false if not.
	 */
	public LeagueCreationScreen(JFrame frame, boolean modality) {
		// Passing null makes the three-argument constructor create a fresh system, so both
		// constructors share one setup path.
		this(frame, modality, null);
	}

	/**
	 * This constructor allows an existing {@code LeagueSystem} to be loaded
	 * into the window. If it is null, a new, nameless {@code LeagueSystem}
	 * using {@link AssociationFootball} is created.
	 * 
	 * @param frame
	 *            The parent {@code JFrame} for this modal child.
	 * @param modality
	 *            True if this is a modal dialog, false if not.
	 * @param loadedSystem
	 *            The previously saved and re-serialized object.
	 */
	public LeagueCreationScreen(JFrame frame, boolean modality, LeagueSystem loadedSystem) {
		// The dialog title stays "Create League System" even when an existing system is loaded.
		super(frame, "Create League System", modality);
		
		// Sets a floor on the window size before the panels are built. pack() at the end sizes the
		// window to the components' preferred sizes.
		this.setMinimumSize(new Dimension(800, 600));

		contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		// One instance serves every button in the window. A new button must be registered with it
		// and given its own branch in actionPerformed, or clicks on it do nothing.
		LeagueCreationScreenActionListener actionListener = new LeagueCreationScreenActionListener();
		LeagueListSelectionListener leagueListSelectionListener = new LeagueListSelectionListener();

		// A loaded system is edited in place, not copied. Every change made in this dialog
		// therefore reaches the caller's object even if the user cancels.
		if (loadedSystem != null) {
			system = loadedSystem;
		} else {
			system = new LeagueSystem(null, AssociationFootball.getInstance());
		}
		// Starts empty even for a loaded system, because only teams moved out of a division during
		// this session are placed here.
		orphanedTeams = new Vector<Team>();

		// Top panel
		topPanel = new JPanel();
		lsNameLabel = new JLabel("League System Name:");
		lsNameField = new JTextField(15);
		// Shows the system's stored name. For a new system, the name was passed to the constructor
		// as null.
		lsNameField.setText(system.getName());
		topPanel.add(lsNameLabel);
		topPanel.add(lsNameField);
		sportLabel = new JLabel("Sport:");
		sportSelector = new JComboBox();
		// Lists the sports from NSFS.availableSports in their order, then tries to select the
		// system's current sport among those items.
		for (Sport s : NSFS.availableSports) {
			sportSelector.addItem(s);
		}
		sportSelector.setSelectedItem(system.getSport());
		topPanel.add(sportLabel);
		topPanel.add(sportSelector);
		maxRankPointsLabel = new JLabel("Max Rank Points:");
		maxRankPointsField = new JTextField(5);
		// String concatenation turns the sport's double into text, so for example 100.0 is shown
		// rather than 100.
		maxRankPointsField.setText(system.getSport().getMaxRankPoints() + "");
		// Max rank points are committed when the field loses focus; FieldFocusListener rejects
		// zero and negatives.
		maxRankPointsField.addFocusListener(new FieldFocusListener());
		topPanel.add(maxRankPointsLabel);
		topPanel.add(maxRankPointsField);
		contentPane.add(topPanel, BorderLayout.NORTH);

		// Main panel
		mainPanel = new JPanel();
		// Stacks upperPanel (the three edit lists) above lowerPanel (options, tiebreakers and
		// unattached teams) in the centre area.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		contentPane.add(mainPanel, BorderLayout.CENTER);
		
		// Bottom panel
		bottomPanel = new JPanel(new BorderLayout());
		bottomRightPanel = new JPanel();
		bottomLeftPanel = new JPanel();
		cancelButton = new JButton("Cancel");
		saveButton = new JButton("Save\u2026");
		scorinateButton = new JButton("Scorinate\u2026");
		bottomLeftPanel.add(saveButton);
		bottomRightPanel.add(cancelButton);
		bottomRightPanel.add(scorinateButton);
		bottomPanel.add(bottomLeftPanel, BorderLayout.WEST);
		bottomPanel.add(bottomRightPanel, BorderLayout.EAST);
		cancelButton.addActionListener(actionListener);
		saveButton.addActionListener(actionListener);
		scorinateButton.addActionListener(actionListener);
		contentPane.add(bottomPanel, BorderLayout.SOUTH);
		
		// Upper panel
		upperPanel = new JPanel();
		// Three equal columns, filled in add order: leagues, then divisions, then teams in the
		// division.
		upperPanel.setLayout(new GridLayout(1, 3));
		mainPanel.add(upperPanel);

		lowerPanel = new JPanel();
		// Three equal columns. The order comes from the add calls further down: options first,
		// then tiebreakers, then unattached teams.
		lowerPanel.setLayout(new GridLayout(1, 3));
		mainPanel.add(lowerPanel);
		
		// League panel
		leaguePanel = new JPanel();
		leaguePanel.setBorder(new TitledBorder("Leagues"));
		upperPanel.add(leaguePanel);
		leaguePanel.setLayout(new BoxLayout(leaguePanel, BoxLayout.Y_AXIS));
		
		// The list is built from the vector getLeagues returns. Each later edit calls setListData
		// again so the list repaints and the renderer's division counts update.
		leagueList = new JList(system.getLeagues());
		leagueListScrollPane = new JScrollPane(leagueList);
		leaguePanel.add(leagueListScrollPane);
		leagueButtonPanel = new JPanel();
		addLeagueButton = new JButton("+");
		deleteLeagueButton = new JButton("-");
		renameLeagueButton = new JButton("Edit");
		leagueButtonPanel.add(addLeagueButton);
		leagueButtonPanel.add(deleteLeagueButton);
		leagueButtonPanel.add(renameLeagueButton);
		addLeagueButton.addActionListener(actionListener);
		deleteLeagueButton.addActionListener(actionListener);
		renameLeagueButton.addActionListener(actionListener);
		// The renderer shows each league's name with its division count. The selection listener
		// then drives the division list and the options panel.
		leagueList.setCellRenderer(new LeagueListCellRenderer());
		leagueList.addListSelectionListener(leagueListSelectionListener);
		leaguePanel.add(leagueButtonPanel);

		// Division panel
		divisionPanel = new JPanel();
		divisionPanel.setBorder(new TitledBorder("Divisions in League"));
		upperPanel.add(divisionPanel);
		divisionPanel.setLayout(new BoxLayout(divisionPanel, BoxLayout.Y_AXIS));
		// Starts with no data. It is filled only once a league is selected.
		divisionList = new JList();
		divisionListScrollPane = new JScrollPane(divisionList);
		divisionPanel.add(divisionListScrollPane);
		divisionButtonPanel = new JPanel();
		addDivisionButton = new JButton("+");
		deleteDivisionButton = new JButton("-");
		renameDivisionButton = new JButton("Edit");
		divisionButtonPanel.add(addDivisionButton);
		divisionButtonPanel.add(deleteDivisionButton);
		divisionButtonPanel.add(renameDivisionButton);
		addDivisionButton.addActionListener(actionListener);
		deleteDivisionButton.addActionListener(actionListener);
		renameDivisionButton.addActionListener(actionListener);
		divisionList.setCellRenderer(new DivisionListCellRenderer());
		// Selecting a division loads its teams into upperTeamList and refreshes the total-games
		// label for the selected league.
		divisionList.addListSelectionListener(new DivisionListSelectionListener());
		divisionPanel.add(divisionButtonPanel);

		// Upper team panel
		upperTeamPanel = new JPanel();
		upperTeamPanel.setBorder(new TitledBorder("Teams in Division"));
		upperPanel.add(upperTeamPanel);
		upperTeamPanel.setLayout(new BoxLayout(upperTeamPanel, BoxLayout.Y_AXIS));
		upperTeamList = new JList();
		upperTeamListScrollPane = new JScrollPane(upperTeamList);
		upperTeamPanel.add(upperTeamListScrollPane);
		upperTeamButtonPanel = new JPanel();
		addTeamButton = new JButton("+");
		deleteTeamButton = new JButton("-");
		shiftTeamUpButton = new JButton("^");
		shiftTeamDownButton = new JButton("v");
		removeTeamButton = new JButton("->");
		renameTeamButton = new JButton("Edit");
		upperTeamButtonPanel.add(addTeamButton);
		upperTeamButtonPanel.add(deleteTeamButton);
		upperTeamButtonPanel.add(shiftTeamUpButton);
		upperTeamButtonPanel.add(shiftTeamDownButton);
		upperTeamButtonPanel.add(removeTeamButton);
		upperTeamButtonPanel.add(renameTeamButton);
		addTeamButton.addActionListener(actionListener);
		deleteTeamButton.addActionListener(actionListener);
		shiftTeamUpButton.addActionListener(actionListener);
		shiftTeamDownButton.addActionListener(actionListener);
		removeTeamButton.addActionListener(actionListener);
		renameTeamButton.addActionListener(actionListener);
		// Each team is drawn with its name, rank and style.
		upperTeamList.setCellRenderer(new TeamListCellRenderer());
		// Team selection only refreshes the total-games label. The team buttons read the selected
		// team directly from the list.
		upperTeamList.addListSelectionListener(new TeamListSelectionListener());
		upperTeamPanel.add(upperTeamButtonPanel);

		// League options panel
		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder("League Options"));
		optionsPanel.setLayout(new GridBagLayout());
		gamesInDivisionLabel = new JLabel("vs each division opponent");
		gamesOutsideDivisionLabel = new JLabel(" vs each out-of-division opponent");
		totalGamesLabel = new JLabel("No league selected.");
		gamesInDivisionField = new JTextField(5);
		// Both match-count fields stay disabled until a league is selected, because their values
		// belong to one league. LeagueListSelectionListener enables and fills them.
		gamesInDivisionField.setEnabled(false);
		// On focus loss the listener parses both match-count fields together and stores them in
		// the selected league.
		gamesInDivisionField.addFocusListener(new FieldFocusListener());
		gamesOutsideDivisionField = new JTextField(5);
		gamesOutsideDivisionField.setEnabled(false);
		gamesOutsideDivisionField.addFocusListener(new FieldFocusListener());
		allowDraws = new JCheckBox("Matches can end in a draw (all leagues)");
		// Draws start allowed for a new system; a loaded one shows its sport's setting. The checkbox
		// is applied to the chosen sport only when saving or scorinating, and it covers every league.
		allowDraws.setSelected(loadedSystem == null || system.getSport().drawsAllowed());
		neutralGround = new JCheckBox("Matches on neutral ground (all leagues)");
		neutralGround.setSelected(false);
		// One constraints object is reused for every cell in the options grid. Labels sit in
		// column 1 and fields in column 0, so each field appears to the left of its text, for
		// example "[ 2 ] vs each division opponent". Rows 2 to 4 span both columns.
		optionsPanelConstraints = new GridBagConstraints();
		optionsPanelConstraints.gridx = 1;
		optionsPanelConstraints.gridy = 0;
		optionsPanel.add(gamesInDivisionLabel, optionsPanelConstraints);
		optionsPanelConstraints.gridx = 0;
		optionsPanelConstraints.gridy = 0;
		optionsPanel.add(gamesInDivisionField, optionsPanelConstraints);
		optionsPanelConstraints.gridx = 1;
		optionsPanelConstraints.gridy = 1;
		optionsPanel.add(gamesOutsideDivisionLabel, optionsPanelConstraints);
		optionsPanelConstraints.gridx = 0;
		optionsPanelConstraints.gridy = 1;
		optionsPanel.add(gamesOutsideDivisionField, optionsPanelConstraints);
		optionsPanelConstraints.gridx = 0;
		optionsPanelConstraints.gridy = 2;
		optionsPanelConstraints.gridwidth = 2;
		optionsPanel.add(totalGamesLabel, optionsPanelConstraints);
		optionsPanelConstraints.gridx = 0;
		optionsPanelConstraints.gridy = 3;
		optionsPanelConstraints.gridwidth = 2;
		optionsPanel.add(allowDraws, optionsPanelConstraints);
		optionsPanelConstraints.gridx = 0;
		optionsPanelConstraints.gridy = 4;
		optionsPanelConstraints.gridwidth = 2;
		optionsPanel.add(neutralGround, optionsPanelConstraints);

		// Tiebreaker panel
		tiebreakerPanel = new JPanel();
		tiebreakerPanel.setBorder(new TitledBorder("Tiebreakers"));
		// optionsPanel is added to lowerPanel here, before tiebreakerPanel, which puts it in the
		// first of the three lower columns.
		lowerPanel.add(optionsPanel);
		tiebreakerPanel.setLayout(new BoxLayout(tiebreakerPanel, BoxLayout.Y_AXIS));
		// Built from the system's tiebreaker vector. A loaded system therefore shows its saved
		// tiebreaker order straight away.
		tiebreakerList = new JList(system.getTiebreakers());
		tiebreakerListScrollPane = new JScrollPane(tiebreakerList);
		tiebreakerPanel.add(tiebreakerListScrollPane);
		tiebreakerButtonPanel = new JPanel();
		addTiebreakerButton = new JButton("+");
		removeTiebreakerButton = new JButton("-");
		moveTiebreakerUpButton = new JButton("^");
		moveTiebreakerDownButton = new JButton("v");
		tiebreakerButtonPanel.add(addTiebreakerButton);
		tiebreakerButtonPanel.add(removeTiebreakerButton);
		tiebreakerButtonPanel.add(moveTiebreakerUpButton);
		tiebreakerButtonPanel.add(moveTiebreakerDownButton);
		addTiebreakerButton.addActionListener(actionListener);
		removeTiebreakerButton.addActionListener(actionListener);
		moveTiebreakerUpButton.addActionListener(actionListener);
		moveTiebreakerDownButton.addActionListener(actionListener);
		tiebreakerPanel.add(tiebreakerButtonPanel);
		lowerPanel.add(tiebreakerPanel);

		// Unallocated team panel
		lowerTeamPanel = new JPanel();
		lowerTeamPanel.setBorder(new TitledBorder("Unattached Teams"));
		lowerPanel.add(lowerTeamPanel);
		lowerTeamPanel.setLayout(new BoxLayout(lowerTeamPanel, BoxLayout.Y_AXIS));
		// Empty at first, because orphanedTeams is empty. It is refilled from orphanedTeams after
		// every move or delete.
		lowerTeamList = new JList();
		lowerTeamListScrollPane = new JScrollPane(lowerTeamList);
		lowerTeamPanel.add(lowerTeamListScrollPane);
		lowerTeamButtonPanel = new JPanel();
		deleteOrphanedTeamButton = new JButton("-");
		insertTeamButton = new JButton("<-");
		deleteOrphanedTeamButton.addActionListener(actionListener);
		insertTeamButton.addActionListener(actionListener);
		lowerTeamButtonPanel.add(deleteOrphanedTeamButton);
		lowerTeamButtonPanel.add(insertTeamButton);
		lowerTeamPanel.add(lowerTeamButtonPanel);

		// Lays out the window at its components' preferred sizes. Showing the dialog is left to
		// the caller.
		pack();
	}

	/**
	 * Handles the buttons of this window.
	 */
	private class LeagueCreationScreenActionListener implements ActionListener {
		/**
		 * Finds the clicked button by reference comparison with each button field, and only the
		 * first matching branch runs. Branches that depend on a selection return early when
		 * nothing is selected. Prompts return null on Cancel, which ends the branch before
		 * anything changes.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == cancelButton) {
				// Closes without saving. Edits already applied to system stay in that object,
				// including a loaded system the caller passed in.
				frame.dispose();
			} else if (e.getSource() == addLeagueButton) {
				// The league is created first so that its default name can seed the prompt. If the
				// user cancels, the league is never added to the system.
				League league = new League("New League", system);
				String name = (String) JOptionPane.showInputDialog(frame, "Enter new league name:", "Edit League",
						JOptionPane.PLAIN_MESSAGE, null, null, league.getName());
				if (name == null) { // If cancel, cancel
					return;
				}
				league.setName(name);
				system.addLeague(league);
				// setListData refreshes the list, and setSelectedValue(league, true) scrolls to
				// the new league. Selecting it fires LeagueListSelectionListener, which loads its
				// empty division list and enables the match-count fields.
				leagueList.setListData(system.getLeagues());
				leagueList.setSelectedValue(league, true);
			} else if (e.getSource() == deleteLeagueButton) {
				// Removes whichever league is selected, then clears the division list because it
				// showed the deleted league's divisions.
				system.removeLeague((League) leagueList.getSelectedValue());
				leagueList.setListData(system.getLeagues());
				divisionList.setListData(new Vector<Division>());
				// Moves the selection to the first visible league. If a league is selected, the
				// selection listener reloads its divisions and options.
				leagueList.setSelectedIndex(leagueList.getFirstVisibleIndex());
			} else if (e.getSource() == renameLeagueButton) {
				League league = (League) leagueList.getSelectedValue();
				if (league == null) {
					return;
				}
				String name = (String) JOptionPane.showInputDialog(frame, "Enter new league name:", "Edit League",
						JOptionPane.PLAIN_MESSAGE, null, null, league.getName());
				if (name == null) { // If cancel, cancel
					return;
				}
				league.setName(name);
				leagueList.setListData(system.getLeagues());
				leagueList.setSelectedValue(league, true);
			} else if (e.getSource() == addDivisionButton) {
				League league = (League) leagueList.getSelectedValue();
				if (league == null) {
					return;
				}
				Division division = new Division("New Division", league, AssociationFootball.getInstance());
				String name = (String) JOptionPane.showInputDialog(frame, "Enter new division name:", "Edit Division",
						JOptionPane.PLAIN_MESSAGE, null, null, division.getName());
				if (name == null) { // If cancel, cancel
					return;
				}
				division.setName(name);
				// Adds the named division to the selected league.
				league.addDivision(division);
				// Reloading the league list makes the renderer show the new division count.
				// Reselecting the league and then the new division fires both selection listeners,
				// so the team list shows the new, empty division.
				leagueList.setListData(system.getLeagues());
				leagueList.setSelectedValue(league, true);
				divisionList.setListData(league.getDivisions());
				divisionList.setSelectedValue(division, true);
			} else if (e.getSource() == deleteDivisionButton) {
				League league = (League) leagueList.getSelectedValue();
				if (league == null) {
					return;
				}
				// Removes the selected division from the selected league, then rebuilds both lists
				// so the league's division count and the division list match.
				league.removeDivision((Division) divisionList.getSelectedValue());
				leagueList.setListData(system.getLeagues());
				leagueList.setSelectedValue(league, true);
				divisionList.setListData(league.getDivisions());
				// The team list is cleared because it showed the removed division's teams.
				// Selecting the first visible division afterwards refills it when a division
				// remains.
				upperTeamList.setListData(new Vector<Team>());
				divisionList.setSelectedIndex(divisionList.getFirstVisibleIndex());
			} else if (e.getSource() == renameDivisionButton) {
				League league = (League) leagueList.getSelectedValue();
				Division division = (Division) divisionList.getSelectedValue();
				if (division == null) {
					return;
				}
				String name = (String) JOptionPane.showInputDialog(frame, "Enter new division name:", "Edit Division",
						JOptionPane.PLAIN_MESSAGE, null, null, division.getName());
				if (name == null) { // If cancel, cancel
					return;
				}
				// Only the name changes. Reloading the division list redraws it with the new name
				// and keeps the renamed division selected.
				division.setName(name);
				divisionList.setListData(league.getDivisions());
				divisionList.setSelectedValue(division, true);
			} else if (e.getSource() == addTeamButton) {
				League league = (League) leagueList.getSelectedValue();
				if (league == null) {
					return;
				}
				Division division = (Division) divisionList.getSelectedValue();
				if (division == null) {
					return;
				}
				// A new team starts with rank 0.0. Cancelling the name prompt discards it.
				// Cancelling the rank prompt keeps the default rank, skips the style prompt and
				// still adds the team.
				Team team = new Team("New Team", 0.0);
				String name = (String) JOptionPane.showInputDialog(frame, "Enter new team name:", "Edit Team",
						JOptionPane.PLAIN_MESSAGE, null, null, team.getName());
				if (name == null) { // If cancel, cancel
					return;
				}
				team.setName(name);
				String rank = (String) JOptionPane.showInputDialog(frame, "Enter new team rank:", "Edit Team",
						JOptionPane.PLAIN_MESSAGE, null, null, team.getRank());
				if (rank == null) { // If cancel, use blank initialized team
				} else {
					// Rank and style prompts are parsed with Double.parseDouble. An unparsable or
					// negative rank shows an error and leaves rank at 0.0, but the style prompt
					// still follows; for example, entering "-3" keeps 0.0. NumberFormatException
					// is a subclass of IllegalArgumentException, so its catch must come first to
					// keep the two messages apart.
					try {
						double newRank = Double.parseDouble(rank);
						if (newRank < 0) {
							throw new IllegalArgumentException();
						}
						team.setRank(newRank);
					} catch (NumberFormatException exception) {
						JOptionPane.showMessageDialog(frame, "Rank must be a numerical value. (Error code: 5305)",
								"Error", JOptionPane.ERROR_MESSAGE);
					} catch (IllegalArgumentException exception) {
						JOptionPane.showMessageDialog(frame, "Rank must not be negative. (Error code: 5201)", "Error",
								JOptionPane.ERROR_MESSAGE);
					}
					String style = (String) JOptionPane.showInputDialog(frame, "Enter new team style:", "Edit Team",
							JOptionPane.PLAIN_MESSAGE, null, null, team.getStyle());
					if (style == null) { // If cancel, use blank initialized
											// team
					} else {
						try {
							double newStyle = Double.parseDouble(style);
							team.setStyle(newStyle);
						} catch (NumberFormatException exception) {
							JOptionPane.showMessageDialog(frame, "Style must be a numerical value. (Error code: 5305)",
									"Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
				// Every path that gets past the name prompt reaches this line, so the team is
				// added even if its rank or style input was rejected.
				division.addTeam(team);
				// Reloading the division list updates its team count. Reselecting the division
				// fires DivisionListSelectionListener, which reloads the teams, and then the new
				// team is selected and scrolled into view.
				divisionList.setListData(league.getDivisions());
				upperTeamList.setListData(division.getTeams());
				divisionList.setSelectedValue(division, true);
				upperTeamList.setSelectedValue(team, true);
			} else if (e.getSource() == deleteTeamButton) {
				League league = (League) leagueList.getSelectedValue();
				if (league == null) {
					return;
				}
				Division division = (Division) divisionList.getSelectedValue();
				if (division == null) {
					return;
				}
				// The deleted team is discarded. It does not go to orphanedTeams; use
				// removeTeamButton to keep it.
				division.removeTeam((Team) upperTeamList.getSelectedValue());
				divisionList.setListData(league.getDivisions());
				divisionList.setSelectedValue(division, true);
				upperTeamList.setListData(division.getTeams());
			} else if (e.getSource() == deleteOrphanedTeamButton) {
				// Drops the selected unattached team for good and redraws the lower list from the
				// vector.
				orphanedTeams.remove(lowerTeamList.getSelectedValue());
				lowerTeamList.setListData(orphanedTeams);
			} else if (e.getSource() == removeTeamButton) {
				League league = (League) leagueList.getSelectedValue();
				if (league == null) {
					return;
				}
				Division division = (Division) divisionList.getSelectedValue();
				if (division == null) {
					return;
				}
				Team team = (Team) upperTeamList.getSelectedValue();
				if (team == null) {
					return;
				}
				// The same Team object, with its rank and style, moves from the division to
				// orphanedTeams. Both team lists and the division count are redrawn.
				division.removeTeam(team);
				divisionList.setListData(league.getDivisions());
				divisionList.setSelectedValue(division, true);
				upperTeamList.setListData(division.getTeams());
				orphanedTeams.add(team);
				lowerTeamList.setListData(orphanedTeams);
			} else if (e.getSource() == insertTeamButton) {
				League league = (League) leagueList.getSelectedValue();
				if (league == null) {
					return;
				}
				Division division = (Division) divisionList.getSelectedValue();
				if (division == null) {
					return;
				}
				Team team = (Team) lowerTeamList.getSelectedValue();
				if (team == null) {
					return;
				}
				// The team leaves orphanedTeams before joining the selected division, so it is
				// listed in only one place at a time.
				orphanedTeams.remove(team);
				division.addTeam(team);
				divisionList.setListData(league.getDivisions());
				divisionList.setSelectedValue(division, true);
				upperTeamList.setListData(division.getTeams());
				lowerTeamList.setListData(orphanedTeams);
			} else if (e.getSource() == renameTeamButton) {
				Division division = (Division) divisionList.getSelectedValue();
				Team team = (Team) upperTeamList.getSelectedValue();
				// Renaming needs both a division and a team selected, because the team list is
				// reloaded from the division afterwards.
				if (division == null || team == null) {
					return;
				}
				String name = (String) JOptionPane.showInputDialog(frame, "Enter new team name:", "Edit Team",
						JOptionPane.PLAIN_MESSAGE, null, null, team.getName());
				if (name == null) { // If cancel, cancel
					return;
				}
				team.setName(name);
				String rank = (String) JOptionPane.showInputDialog(frame, "Enter new team rank:", "Edit Team",
						JOptionPane.PLAIN_MESSAGE, null, null, team.getRank());
				// Unlike adding, a cancelled or rejected rank here leaves the team's previous rank
				// unchanged. The style prompt follows the same rules.
				if (rank == null) { // If cancel, leave as was
				} else {
					try {
						double newRank = Double.parseDouble(rank);
						if (newRank < 0) {
							throw new IllegalArgumentException();
						}
						team.setRank(newRank);
					} catch (NumberFormatException exception) {
						JOptionPane.showMessageDialog(frame, "Rank must be a numerical value. (Error code: 5305)",
								"Error", JOptionPane.ERROR_MESSAGE);
					} catch (IllegalArgumentException exception) {
						JOptionPane.showMessageDialog(frame, "Rank must not be negative. (Error code: 5201)", "Error",
								JOptionPane.ERROR_MESSAGE);
					}
					String style = (String) JOptionPane.showInputDialog(frame, "Enter new team style:", "Edit Team",
							JOptionPane.PLAIN_MESSAGE, null, null, team.getStyle());
					if (style == null) { // If cancel, leave as was
					} else {
						try {
							double newStyle = Double.parseDouble(style);
							team.setStyle(newStyle);
						} catch (NumberFormatException exception) {
							JOptionPane.showMessageDialog(frame, "Style must be a numerical value. (Error code: 5305)",
									"Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
				// Reloading and reselecting lets the renderer show the new name, rank and style,
				// with the edited team still highlighted.
				upperTeamList.setListData(division.getTeams());
				upperTeamList.setSelectedValue(team, true);
			} else if (e.getSource() == shiftTeamUpButton) {
				Division division = (Division) divisionList.getSelectedValue();
				Team team = (Team) upperTeamList.getSelectedValue();
				if (division == null || team == null) {
					return;
				}
				// The division reorders its own team vector. Reselecting the same team afterwards
				// lets repeated clicks keep moving it one place at a time.
				division.shiftTeamUp(team);
				upperTeamList.setListData(division.getTeams());
				upperTeamList.setSelectedValue(team, true);
			} else if (e.getSource() == shiftTeamDownButton) {
				Division division = (Division) divisionList.getSelectedValue();
				Team team = (Team) upperTeamList.getSelectedValue();
				if (division == null || team == null) {
					return;
				}
				division.shiftTeamDown(team);
				upperTeamList.setListData(division.getTeams());
				upperTeamList.setSelectedValue(team, true);
			} else if (e.getSource() == addTiebreakerButton) {
				// Offers only the tiebreakers the system does not yet use. When every one is in
				// use, an information message is shown and nothing changes.
				Object[] array = system.unusedTiebreakers().toArray();
				if (array.length == 0) {
					JOptionPane.showMessageDialog(frame, "All available tiebreakers have already been added.", "Error",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// Passing an array of choices makes JOptionPane show a selection box with the
				// first unused tiebreaker preselected. Cancel returns null.
				Tiebreaker tiebreaker = (Tiebreaker) JOptionPane.showInputDialog(frame, "Select a tiebreaker to add:",
						"Add Tiebreaker", JOptionPane.PLAIN_MESSAGE, null, array, array[0]);
				if (tiebreaker == null) { // If cancel, cancel
					return;
				}
				// Adds the chosen tiebreaker to the system's ordered list, then reloads the list
				// and highlights it.
				system.addTiebreaker(tiebreaker);
				tiebreakerList.setListData(system.getTiebreakers());
				tiebreakerList.setSelectedValue(tiebreaker, true);
			} else if (e.getSource() == removeTiebreakerButton) {
				Tiebreaker tiebreaker = (Tiebreaker) tiebreakerList.getSelectedValue();
				if (tiebreaker == null) {
					return;
				}
				// Removes the tiebreaker from the system's list, which makes it available again
				// from the add button.
				system.removeTiebreaker(tiebreaker);
				tiebreakerList.setListData(system.getTiebreakers());
				tiebreakerList.setSelectedValue(tiebreaker, true);
			} else if (e.getSource() == moveTiebreakerUpButton) {
				Tiebreaker tiebreaker = (Tiebreaker) tiebreakerList.getSelectedValue();
				if (tiebreaker == null) {
					return;
				}
				// Changes the tiebreaker's position in the system's order. Reselecting it keeps
				// the same tiebreaker highlighted for further moves.
				system.shiftTiebreakerUp(tiebreaker);
				tiebreakerList.setListData(system.getTiebreakers());
				tiebreakerList.setSelectedValue(tiebreaker, true);
			} else if (e.getSource() == moveTiebreakerDownButton) {
				Tiebreaker tiebreaker = (Tiebreaker) tiebreakerList.getSelectedValue();
				if (tiebreaker == null) {
					return;
				}
				system.shiftTiebreakerDown(tiebreaker);
				tiebreakerList.setListData(system.getTiebreakers());
				tiebreakerList.setSelectedValue(tiebreaker, true);
			} else if (e.getSource() == saveButton) {
				// Before writing, the dialog's fields are copied into system: its name, the sport
				// chosen in the selector, the draws checkbox and the max rank points. Any
				// schedules the system holds are cleared before the file is written.
				system.setName(lsNameField.getText());
				system.clearSchedules();
				system.setSport((Sport) sportSelector.getSelectedItem());
				// The draws flag is set on the sport object the selector returned, so it affects
				// every league that uses that sport.
				system.getSport().setDrawsAllowed(allowDraws.isSelected());
				// The field's value may have gone to the sport chosen before, so the saved sport
				// takes it here, as it does before scorinating.
				system.getSport().setMaxRankPoints(Double.parseDouble(maxRankPointsField.getText()));
				// Only the selected league takes the typed match counts. Other leagues keep what
				// the focus listener stored for them earlier.
				League league = (League) leagueList.getSelectedValue();
				if (league != null) {
					int divisionGames, nonDivisionGames;
					try {
						divisionGames = Integer.parseInt(gamesInDivisionField.getText());
						nonDivisionGames = Integer.parseInt(gamesOutsideDivisionField.getText());
						// Negative counts raise IllegalArgumentException, so they show a message
						// separate from unparsable text. In both cases the fields revert to the
						// league's stored values and the save still goes ahead.
						if (divisionGames < 0 || nonDivisionGames < 0) {
							throw new IllegalArgumentException();
						}
						league.setDivisionMatches(divisionGames);
						league.setNonDivisionMatches(nonDivisionGames);
					} catch (NumberFormatException exception) {
						JOptionPane.showMessageDialog(frame,
								"Please enter non-negative numerical values for numbers of matches to be played. (Error code: 5305)",
								"Error", JOptionPane.ERROR_MESSAGE);
						gamesInDivisionField.setText(league.divisionMatches() + "");
						gamesOutsideDivisionField.setText(league.nonDivisionMatches() + "");
					} catch (IllegalArgumentException exception) {
						JOptionPane.showMessageDialog(frame,
								"Please enter non-negative numerical values for numbers of matches to be played. (Error code: 5201)",
								"Error", JOptionPane.ERROR_MESSAGE);
						gamesInDivisionField.setText(league.divisionMatches() + "");
						gamesOutsideDivisionField.setText(league.nonDivisionMatches() + "");
					}
				}
				// selectedFile stays null unless the user approves the chooser, so cancelling
				// returns before anything is written.
				File selectedFile = null;
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileFilter(new NSFSFileFilter("Saved NSFS3 league system", "nsfs"));
				if (fileChooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
					selectedFile = fileChooser.getSelectedFile();
				}
				if (selectedFile == null)
					return;
				// When NSFSFileFilter.getExtension reports no extension, ".nsfs" is appended to
				// the absolute path, so "myleague" becomes "myleague.nsfs".
				if (NSFSFileFilter.getExtension(selectedFile) == null) {
					selectedFile = new File(selectedFile.getAbsoluteFile() + ".nsfs");
				}
				try {
					// writeObject serializes the whole object graph reachable from system. If any
					// object in that graph is not Serializable, the resulting
					// NotSerializableException is an IOException and ends up in the error dialog
					// below.
					FileOutputStream ostream = new FileOutputStream(selectedFile);
					ObjectOutputStream p = new ObjectOutputStream(ostream);
					p.writeObject(system);
					p.close();
					ostream.close();
					JOptionPane.showMessageDialog(frame, "League system successfully saved.", "Success",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (IOException exception) {
					JOptionPane.showMessageDialog(frame, "An error occurred while saving the league system.", "Error",
							JOptionPane.ERROR_MESSAGE);
					exception.printStackTrace();
				}
			} else if (e.getSource() == scorinateButton) {
				system.setName(lsNameField.getText());
				// Copies the name, sport and draws setting into system as Save does, but the
				// schedule is built only after the checks below pass.
				system.setSport((Sport) sportSelector.getSelectedItem());
				system.getSport().setDrawsAllowed(allowDraws.isSelected());
				// Stops when max rank points parse to exactly 0. Negatives are turned away by
				// FieldFocusListener when the field loses focus.
				if (Double.parseDouble(maxRankPointsField.getText()) == 0) {
					JOptionPane.showMessageDialog(frame,
							"Please enter a non-negative numerical value for maximum rank points.", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				system.getSport().setMaxRankPoints(Double.parseDouble(maxRankPointsField.getText()));
				League league = (League) leagueList.getSelectedValue();
				if (league != null) {
					int divisionGames, nonDivisionGames;
					try {
						divisionGames = Integer.parseInt(gamesInDivisionField.getText());
						nonDivisionGames = Integer.parseInt(gamesOutsideDivisionField.getText());
						// Here negatives are raised as NumberFormatException, so one catch reverts
						// both fields. Scorinating still goes ahead with the league's stored
						// counts.
						if (divisionGames < 0 || nonDivisionGames < 0) {
							throw new NumberFormatException();
						}
						league.setDivisionMatches(divisionGames);
						league.setNonDivisionMatches(nonDivisionGames);
					} catch (NumberFormatException exception) {
						JOptionPane.showMessageDialog(frame,
								"Please enter non-negative numerical values for numbers of matches to be played.",
								"Error", JOptionPane.ERROR_MESSAGE);
						gamesInDivisionField.setText(league.divisionMatches() + "");
						gamesOutsideDivisionField.setText(league.nonDivisionMatches() + "");
					}
				}
				// Checks run in this order: the system needs at least one league; then, league by
				// league, each needs a division, and League.isValid must pass. The first failure
				// shows a message naming the league and stops.
				if (system.getLeagues().size() == 0) {
					JOptionPane.showMessageDialog(frame, "You must have at least one league in the system.", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				for (League leaguei : system.getLeagues()) {
					if (leaguei.numDivisions() == 0) {
						JOptionPane.showMessageDialog(frame,
								"League " + leaguei.getName() + " must have at least one division.", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					if (!leaguei.isValid()) {
						JOptionPane.showMessageDialog(frame,
								"All divisions in league " + leaguei.getName()
										+ " must have at least two teams, and " + "they must all have the same number "
										+ "of teams.",
								"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				// The prompt starts at 0. The text is parsed as an int, and anything unparsable
				// stops here, before schedule() runs.
				String matchdayNumberString = (String) JOptionPane.showInputDialog(frame,
						"How many matchdays would you like to scorinate?  Enter 0 to scorinate the whole season.",
						"Scorinate", JOptionPane.PLAIN_MESSAGE, null, null, 0);
				int matchdays;
				if (matchdayNumberString == null) { // If cancel, cancel
					return;
				} else {
					try {
						matchdays = Integer.parseInt(matchdayNumberString);
					} catch (NumberFormatException exception) {
						JOptionPane.showMessageDialog(frame, "Please enter an integer value.", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				// Builds the schedule with the neutral-ground choice, then scorinates starting
				// from 0 for the requested number of matchdays and prints the standings.
				system.schedule(neutralGround.isSelected());
				system.scorinate(0, matchdays);
				system.printStandings();
				// The results dialog is modal, so setVisible below blocks this handler until it is
				// closed.
				LeagueResultsScreen resultsScreen = new LeagueResultsScreen(frame,
						"Scorination Results", true, system);
				// Center the results window, clamped to the screen size
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension resultsSize = resultsScreen.getSize();
				if (resultsSize.height > screenSize.height) {
					resultsSize.height = screenSize.height;
				}
				if (resultsSize.width > screenSize.width) {
					resultsSize.width = screenSize.width;
				}
				resultsScreen.setLocation((screenSize.width - resultsSize.width) / 2, (screenSize.height - resultsSize.height) / 2);
				resultsScreen.setVisible(true);
			}
		}
	}

	/**
	 * This class draws each League, with its division count, on the
	 * leagueList.
	 */
	private class LeagueListCellRenderer extends JLabel implements ListCellRenderer {
		/** Used for setting up {@code JFrame}s. */
		private static final long serialVersionUID = 300;

		/**
		 * One JLabel is reused for every cell, so each call resets its text and colours.
		 * setOpaque(true) is needed because a JLabel does not paint its background otherwise. A
		 * league with two divisions is drawn as "Name (2)".
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			League league = (League) value;
			setText(league.getName() + " (" + league.numDivisions() + ")");
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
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
	 * This class redraws the division list and the league options on a
	 * selection event.
	 */
	private class LeagueListSelectionListener implements ListSelectionListener {
		/**
		 * Runs on every selection change, including those caused by setListData and
		 * setSelectedValue in the action listener. It loads the league's divisions and match
		 * counts into the options panel. A negative numMatchesPerTeam is shown as an invalid
		 * structure.
		 */
		public void valueChanged(ListSelectionEvent e) {
			League league = (League) leagueList.getSelectedValue();
			if (league != null) {
				divisionList.setListData(league.getDivisions());
				gamesInDivisionField.setEnabled(true);
				gamesOutsideDivisionField.setEnabled(true);
				gamesInDivisionField.setText(league.divisionMatches() + "");
				gamesOutsideDivisionField.setText(league.nonDivisionMatches() + "");
				if (league.numMatchesPerTeam() < 0) {
					totalGamesLabel.setText("League structure is invalid.");
				} else {
					totalGamesLabel.setText("Each team will play a total of " + league.numMatchesPerTeam() + " games.");
				}
				optionsPanel.setBorder(new TitledBorder("Options for " + league.getName()));
			} else {
				gamesInDivisionField.setEnabled(false);
				gamesOutsideDivisionField.setEnabled(false);
				// With no league selected, the fields are emptied and disabled so that nothing
				// typed can be applied to a league.
				gamesInDivisionField.setText(null);
				gamesOutsideDivisionField.setText(null);
				totalGamesLabel.setText("No league selected.");
				optionsPanel.setBorder(new TitledBorder("League Options"));
			}
		}
	}

	/**
	 * This class draws each Division, with its team count, on the
	 * divisionList.
	 */
	private class DivisionListCellRenderer extends JLabel implements ListCellRenderer {
		/** Used for setting up {@code JFrame}s. */
		private static final long serialVersionUID = 300;

		/**
		 * Drawn as the division name with its team count, for example "North (4)". Reloading the
		 * list after each team change updates that count.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			Division division = (Division) value;
			setText(division.getName() + " (" + division.getTeams().size() + ")");
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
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
	 * This class redraws the upper teams list on a selection event.
	 */
	private class DivisionListSelectionListener implements ListSelectionListener {
		/**
		 * Reloads the team list only when a division is selected. The total-games label is
		 * recomputed from the selected league, because team counts feed into that total.
		 */
		public void valueChanged(ListSelectionEvent e) {
			Division division = (Division) divisionList.getSelectedValue();
			League league = (League) leagueList.getSelectedValue();
			if (division != null) {
				upperTeamList.setListData(division.getTeams());
			}
			if (league == null) {
				return;
			}
			if (league.numMatchesPerTeam() < 0) {
				totalGamesLabel.setText("League structure is invalid.");
			} else {
				totalGamesLabel.setText("Each team will play a total of " + league.numMatchesPerTeam() + " games.");
			}
			optionsPanel.setBorder(new TitledBorder("Options for " + league.getName()));
		}
	}

	/**
	 * This class updates the total games label on a selection event.
	 */
	private class TeamListSelectionListener implements ListSelectionListener {
		/**
		 * Add, delete and move branches reselect teams, which fires this listener. That keeps the
		 * total-games label in step with the league's changed team counts.
		 */
		public void valueChanged(ListSelectionEvent e) {
			League league = (League) leagueList.getSelectedValue();
			if (league == null) {
				return;
			}
			if (league.numMatchesPerTeam() < 0) {
				totalGamesLabel.setText("League structure is invalid.");
			} else {
				totalGamesLabel.setText("Each team will play a total of " + league.numMatchesPerTeam() + " games.");
			}
		}
	}

	/**
	 * Draws each team as its name followed by rank and style in parentheses. The lists reuse this
	 * label for every cell, as the other renderers do.
	 */
	private class TeamListCellRenderer extends JLabel implements ListCellRenderer {
		/** Used for setting up {@code JFrame}s. */
		private static final long serialVersionUID = 300;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			Team team = (Team) value;
			setText(team.getName() + " (" + team.getRank() + ", " + team.getStyle() + ")");
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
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
	 * Commits a typed value when its field loses focus. Each registered field gets its own
	 * instance, and focusLost picks the field to handle from the event source.
	 */
	private class FieldFocusListener implements FocusListener {
		@Override
		public void focusGained(FocusEvent e) {
			return;
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Both match-count fields are parsed together, so leaving either one checks both. For
			// example, "2" and "-1" give an error and reset both fields to the league's stored
			// values. The total-games label is then recomputed.
			if (e.getSource() == gamesInDivisionField || e.getSource() == gamesOutsideDivisionField) {
				League league = (League) leagueList.getSelectedValue();
				if (league == null) {
					return;
				}
				int divisionGames, nonDivisionGames;
				try {
					divisionGames = Integer.parseInt(gamesInDivisionField.getText());
					nonDivisionGames = Integer.parseInt(gamesOutsideDivisionField.getText());
					if (divisionGames < 0 || nonDivisionGames < 0) {
						throw new NumberFormatException();
					}
					league.setDivisionMatches(divisionGames);
					league.setNonDivisionMatches(nonDivisionGames);
				} catch (NumberFormatException exception) {
					JOptionPane.showMessageDialog(frame,
							"Please enter non-negative numerical values for numbers of matches to be played.", "Error",
							JOptionPane.ERROR_MESSAGE);
					gamesInDivisionField.setText(league.divisionMatches() + "");
					gamesOutsideDivisionField.setText(league.nonDivisionMatches() + "");
				}
				if (league.numMatchesPerTeam() < 0) {
					totalGamesLabel.setText("League structure is invalid.");
				} else {
					totalGamesLabel.setText("Each team will play a total of " + league.numMatchesPerTeam() + " games.");
				}
			} else if (e.getSource() == maxRankPointsField) {
				try {
					// Values of zero or below are raised as NumberFormatException, so the same
					// message covers them and unparsable text. The field is then reset to the
					// current sport's value. An accepted value goes to the sport selected when the
					// focus was lost.
					double maxRankPoints = Double.parseDouble(maxRankPointsField.getText());
					if (maxRankPoints <= 0) {
						throw new NumberFormatException();
					}
					system.getSport().setMaxRankPoints(maxRankPoints);
				} catch (NumberFormatException exception) {
					JOptionPane.showMessageDialog(frame, "Please enter a positive value for maximum rank points.",
							"Error", JOptionPane.ERROR_MESSAGE);
					maxRankPointsField.setText(system.getSport().getMaxRankPoints() + "");
				}
			}
		}
	}

	/**
	 * Assigned in the constructor and reused for every component in optionsPanel. GridBagLayout
	 * copies the constraints on each add, so changing this one object between adds places each
	 * component on its own.
	 */
	private GridBagConstraints optionsPanelConstraints;
}
