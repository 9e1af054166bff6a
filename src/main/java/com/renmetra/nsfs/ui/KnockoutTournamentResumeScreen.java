/*
 * Builds a dialog for continuing a knockout tournament. The top row holds a name field, a
 * read-only sport selector and a max-rank-points field; the middle holds the team and round lists;
 * the bottom holds the Save, Cancel and Scorinate buttons. Picking a round stores it in
 * selectedRound and fills the team list with that round's entering teams, which Edit Rank and Edit
 * Style then change in place. One shared action listener handles every button by comparing the
 * event source with each button field. Scorinate pushes the max-rank value into the tournament's
 * sport, runs the tournament onward from the next unplayed round, and opens a centred results
 * dialog.
 */
package com.renmetra.nsfs.ui;

import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.knockout.KnockoutTournament;
import com.renmetra.nsfs.knockout.Round;
import com.renmetra.nsfs.sports.AssociationFootball;
import com.renmetra.nsfs.sports.Sport;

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

import javax.swing.BoxLayout;
import javax.swing.JButton;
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
import javax.swing.filechooser.FileFilter;

/**
 * The dialog for resuming a knockout tournament in progress.
 *
 */
public class KnockoutTournamentResumeScreen extends JDialog {

	private static final long serialVersionUID = 300;

	/**
	 * The knockout tournament this ui is constructed from
	 */
	KnockoutTournament tournament;
	/**
	 * The round whose teams are currently shown in the teams list
	 */
	private Round selectedRound;
		
	/**
	 * Alias of this, so the inner listener classes can pass the dialog as a parent without writing
	 * the qualified outer this.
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
	
	private JLabel tournamentNameLabel;
	private JTextField tournamentNameField;
	private JLabel sportLabel;
	private JComboBox sportSelector;
	private JLabel maxRankPointsLabel;
	private JTextField maxRankPointsField;
	
	private JButton cancelButton;
	private JButton saveButton;
	private JButton scorinateButton;
	
	private JList upperTeamList;
	private JScrollPane upperTeamListScrollPane;
	private JPanel upperTeamButtonPanel;
	private JButton editRankButton;
	private JButton editStyleButton;
	
	private JList roundList;
	private JScrollPane roundListScrollPane;
	
	/**
	 * Delegates with a null tournament, so the dialog starts on a fresh tournament for association
	 * football.
	 */
	public KnockoutTournamentResumeScreen(JFrame parent, boolean modal) {
		this(parent, modal, null);
	}
	
	public KnockoutTournamentResumeScreen(JFrame parent, boolean modal, KnockoutTournament tournament) {
		super(parent, "Continue Knockout Tournament in Progress", modal);
		setMinimumSize(new Dimension(800, 600));
		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		KnockoutTournamentResumeScreenActionListener actionListener = new KnockoutTournamentResumeScreenActionListener();
		
		// A null tournament is replaced here, so every later step can use this.tournament without
		// a null check.
		if(tournament != null)
			this.tournament = tournament;
		else
			this.tournament = new KnockoutTournament(AssociationFootball.getInstance());
		
//		Top Panel UI Setup
		
		topPanel = new JPanel();
		tournamentNameLabel = new JLabel("Tournament Name:");
		tournamentNameField = new JTextField(15);
		tournamentNameField.setText(this.tournament.getName());
		topPanel.add(tournamentNameLabel);
		topPanel.add(tournamentNameField);
		sportLabel = new JLabel("Sport:");
		sportSelector = new JComboBox();
		for (Sport s : NSFS.availableSports)
			sportSelector.addItem(s);
		// setSelectedItem finds the entry with equals; because the box is not editable, a sport
		// absent from NSFS.availableSports leaves the first added entry shown.
		sportSelector.setSelectedItem(this.tournament.getSport());
		// As for a league in progress, the sport is shown but not changed
		sportSelector.setEnabled(false);
		topPanel.add(sportLabel);
		topPanel.add(sportSelector);
		maxRankPointsLabel = new JLabel("Max Rank Points:");
		maxRankPointsField = new JTextField(5);
		// Shows the maximum held by the tournament's sport. Edits are checked and written back by
		// FieldFocusListener when the field loses focus.
		maxRankPointsField.setText(this.tournament.getSport().getMaxRankPoints() + "");
		maxRankPointsField.addFocusListener(new FieldFocusListener());
		topPanel.add(maxRankPointsLabel);
		topPanel.add(maxRankPointsField);
		contentPane.add(topPanel, BorderLayout.NORTH);
		
//		End Top Panel UI Setup

//		Main Panel UI Setup
		
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
		contentPane.add(mainPanel, BorderLayout.CENTER);
		
//		End Main Panel UI Setup
		
//		Bottom Panel UI Setup
		
		bottomPanel = new JPanel(new BorderLayout());
		bottomRightPanel = new JPanel();
		bottomLeftPanel = new JPanel();
		cancelButton = new JButton("Cancel");
		saveButton = new JButton("Save…");
		scorinateButton = new JButton("Scorinate…");
		bottomLeftPanel.add(saveButton);
		bottomRightPanel.add(cancelButton);
		bottomRightPanel.add(scorinateButton);
		bottomPanel.add(bottomLeftPanel, BorderLayout.WEST);
		bottomPanel.add(bottomRightPanel, BorderLayout.EAST);
		cancelButton.addActionListener(actionListener);
		saveButton.addActionListener(actionListener);
		scorinateButton.addActionListener(actionListener);
		contentPane.add(bottomPanel, BorderLayout.SOUTH);
		
//		End Bottom Panel UI Setup
		
//		upperTeamPanel UI Setup
		
		upperTeamPanel = new JPanel();
		upperTeamPanel.setBorder(new TitledBorder("Teams"));
		upperTeamPanel.setLayout(new BoxLayout(upperTeamPanel, BoxLayout.Y_AXIS));
		// Starts empty and is filled only when RoundListSelectionListener runs for a chosen round.
		upperTeamList = new JList();
		upperTeamListScrollPane = new JScrollPane(upperTeamList);
		upperTeamPanel.add(upperTeamListScrollPane);
		upperTeamButtonPanel = new JPanel();
		editRankButton = new JButton("Edit Rank");
		upperTeamButtonPanel.add(editRankButton);
		editRankButton.addActionListener(actionListener);
		editStyleButton = new JButton("Edit Style");
		upperTeamButtonPanel.add(editStyleButton);
		editStyleButton.addActionListener(actionListener);
		upperTeamList.setCellRenderer(new TeamListCellRenderer());
		upperTeamPanel.add(upperTeamButtonPanel);
		mainPanel.add(upperTeamPanel);
		
//		End upperTeamPanel UI Setup
		
//		roundPanel UI Setup
		
		roundPanel = new JPanel();
		roundPanel.setBorder(new TitledBorder("Rounds"));
		roundPanel.setLayout(new BoxLayout(roundPanel, BoxLayout.Y_AXIS));
		// Each cell is drawn by RoundListCellRenderer, and selection changes drive the team list
		// through RoundListSelectionListener.
		roundList = new JList(this.tournament.getRounds());
		roundList.setCellRenderer(new RoundListCellRenderer());
		roundList.addListSelectionListener(new RoundListSelectionListener());
		roundListScrollPane = new JScrollPane(roundList);
		roundPanel.add(roundListScrollPane);
		mainPanel.add(roundPanel);
		
//		End roundPanel UI Setup
		
		pack();
	}
	
	/**
	 * Handles events for all buttons
	 *
	 */
	private class KnockoutTournamentResumeScreenActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == cancelButton) {
				frame.dispose();
			} else if (event.getSource() == editRankButton) {
				// Returns with no change when no team is selected, which also covers the empty
				// list before any round is picked.
				Team t = (Team) upperTeamList.getSelectedValue();

				if (t == null)
					return;

				Double rank = t.getRank();
				// The current rank pre-fills the prompt; Cancel gives null and leaves the rank
				// untouched, and unparsable text shows an error and also keeps the old rank.
				String input = (String) JOptionPane.showInputDialog(frame,
						"Enter new team rank:", "Edit Team",
						JOptionPane.PLAIN_MESSAGE, null, null, rank);

				if (input != null) {
					try {
						rank = Double.parseDouble(input);
						t.setRank(rank);
					} catch (NumberFormatException e) {
						JOptionPane.showMessageDialog(frame,
								"Rank must be a numerical value.", "Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}

				// Reloads the rows from the selected round so the label shows the new rank (typing
				// 72.5 for "Lions" gives "Lions (72.5)"), then reselects the edited team and
				// scrolls to it. selectedRound is non-null here because a team can only be
				// selected after a round was.
				upperTeamList.setListData(selectedRound.getTeams());
				upperTeamList.setSelectedValue(t, true);

			} else if (event.getSource() == editStyleButton) {
				Team t = (Team) upperTeamList.getSelectedValue();

				if (t == null)
					return;

				Double style = t.getStyle();
				String input = (String) JOptionPane.showInputDialog(frame,
						"Enter new team style:", "Edit Team",
						JOptionPane.PLAIN_MESSAGE, null, null, style);

				if (input != null) {
					try {
						style = Double.parseDouble(input);
						t.setStyle(style);
					} catch (NumberFormatException e) {
						JOptionPane.showMessageDialog(frame,
								"Style must be a numerical value.", "Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}

				// Same refresh as for rank; the rendered label shows only name and rank, so here
				// it mainly restores the selection.
				upperTeamList.setListData(selectedRound.getTeams());
				upperTeamList.setSelectedValue(t, true);

			} else if (event.getSource() == saveButton) {
				File f = null;
				JFileChooser jfc = new JFileChooser();
				jfc.setFileFilter(new FileFilter() {
					public boolean accept(File f) {
						// Splits the name on literal dots: "final.nsfskp" gives two parts and the
						// last one matches (case ignored), while a bare "nsfskp" gives one part
						// and is hidden.
						String[] s = f.getName().split("\\.");
						// Folders stay visible so the user can move between them
						if (f.isDirectory() || s.length > 1
								&& s[s.length - 1].equalsIgnoreCase("nsfskp"))
							return true;
						return false;
					};

					public String getDescription() {
						return "NSFS3 knockout tournament in progress (*.nsfskp)";
					}
				});

				int response = jfc.showSaveDialog(frame);

				if (response == JFileChooser.APPROVE_OPTION) {
					f = jfc.getSelectedFile();
				}

				// Cancelling or closing the chooser leaves f null and ends the save without
				// writing anything.
				if (f == null)
					return;

				try {
					// Writes the tournament with Java serialization to the path exactly as chosen.
					FileOutputStream fos = new FileOutputStream(f);
					ObjectOutputStream oos = new ObjectOutputStream(fos);

					oos.writeObject(tournament);
					oos.close();
					fos.close();

					JOptionPane.showMessageDialog(frame,
							"Tournament successfully saved.", "Success",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (IOException e) {
					JOptionPane
							.showMessageDialog(frame,
									"An error occurred while saving the tournament.",
									"Error", JOptionPane.ERROR_MESSAGE);
					// On failure the user sees a dialog and the stack trace goes to standard
					// error.
					e.printStackTrace();

				}
			} else if (event.getSource() == scorinateButton) {
				
				// A field value of exactly 0 stops here with an error; otherwise the parsed value
				// is written to the sport, so the run uses the number currently shown in the
				// field.
				if(Double.parseDouble(maxRankPointsField.getText()) == 0) {
					JOptionPane.showMessageDialog(frame, "Please enter a non-negative numerical value for maximum rank points.", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				tournament.getSport().setMaxRankPoints(Double.parseDouble(maxRankPointsField.getText()));
				
				// The default entry is 0, which the prompt describes as the rest of the season;
				// Cancel returns null and aborts, and non-integer text such as "2.5" shows an
				// error and aborts.
				String input = (String) JOptionPane.showInputDialog(frame,
						"How many rounds would you like to scorinate?  Enter 0 to scorinate the remainder of the season.", "Scorinate",
						JOptionPane.PLAIN_MESSAGE, null, null, 0);

				int scorinateRounds=0;
				
				if(input == null) {
					return;
				} else {
					try {
						scorinateRounds = Integer.parseInt(input);
					} catch (NumberFormatException e) {
						JOptionPane.showMessageDialog(frame,
								"Please enter an integer value.", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				// Starts one past the last completed round (a last completed round of 1 gives a
				// start of 2) and passes the round count as typed.
				tournament.scorinate(tournament.getLastCompletedRound() + 1, scorinateRounds);
				
				// The results dialog is modal and owned by this dialog, so setVisible below blocks
				// until it is closed.
				final KnockoutTournamentResultsScreen resultsScreen = new KnockoutTournamentResultsScreen(frame, "Scorination Results", true, tournament);
				
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension dialogSize = resultsScreen.getSize();
				
				// Clamping first keeps the offsets non-negative: a 1200-pixel-tall dialog on a
				// 1080-pixel screen counts as 1080 tall and is placed at y 0, while an 800x600
				// dialog on a 1920x1080 screen lands at (560, 240).
				if(dialogSize.height > screenSize.height)
					dialogSize.height = screenSize.height;
				if(dialogSize.width > screenSize.width)
					dialogSize.width = screenSize.width;
				
				resultsScreen.setLocation((screenSize.width - dialogSize.width)/2, (screenSize.height - dialogSize.height)/2);
				
				resultsScreen.setVisible(true);
			}
		}
	}
	
	/**
	 * Handles rendering team rows in team lists
	 */
	private class TeamListCellRenderer extends JLabel implements ListCellRenderer {
		private static final long serialVersionUID = 300;
		
		/**
		 * One label instance is reconfigured and returned for every row, so each property has to
		 * be set on every call; setOpaque(true) is needed for the background colour to paint.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			
			Team t = (Team) value;
			
			setText(t.getName() + " (" + t.getRank() + ")");
			if(isSelected) {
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
	 * Handles rendering round rows in round lists
	 */
	private class RoundListCellRenderer extends JLabel implements ListCellRenderer {
		private static final long serialVersionUID = 300;
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			
			Round r = (Round) value;
			
			// Shows the round name, then the number of teams entering in that round as "new", then
			// the tournament's total and advancing counts for that round.
			setText(r.getName() + " (" + r.numTeams() + " new, " + tournament.totalTeamsInRound(r) + " total, " + tournament.totalAdvancingTeamsFromRound(r) + " advancing)");
			if(isSelected) {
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
	 * Handles round selection changes in the round list
	 */
	private class RoundListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent event) {
			
			Round r = (Round) roundList.getSelectedValue();
			
			// An empty selection falls back to the first round; setSelectedIndex fires this
			// listener again, and either way selectedRound ends on that round.
			if(r == null) {
				roundList.setSelectedIndex(0);
				r = (Round) roundList.getSelectedValue();
			}
			
			selectedRound = r;
			
			// Retitles the panel with the round name so the user can see which round's teams are
			// listed.
			upperTeamPanel.setBorder(new TitledBorder("Teams entering tournament in " + r.getName()));
			
			upperTeamList.setListData(r.getTeams());
		}
	}
	
	/**
	 * Handles focus events for the max rank points text field
	 *
	 */
	private class FieldFocusListener implements FocusListener {
		public void focusGained(FocusEvent event) {}

		public void focusLost(FocusEvent event) {
			
			if(event.getSource() == maxRankPointsField) {
				try {
					// Accepts only parseable values above zero; "-3", "0" or "abc" show an error
					// and restore the field from the sport's current maximum, which keeps the
					// field and the sport in step.
					double max = Double.parseDouble(maxRankPointsField.getText());
					if(max <= 0)
						throw new NumberFormatException();
					tournament.getSport().setMaxRankPoints(max);
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(frame, "Please enter a positive value for maximum rank points.", "Error", JOptionPane.ERROR_MESSAGE);
					maxRankPointsField.setText(tournament.getSport().getMaxRankPoints() + "");
				}
			}
			
		}
	}
}
