package com.renmetra.nsfs.ui;

import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.Team;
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

/**
 * This class is meant to be a JDialog frame used for continuing a league in 
 * progress in the NSFS GUI.
 */
public class LeagueResumeScreen extends JDialog
{
	
	private static final long serialVersionUID = 300L;

	//The LeagueSystem that is in progress
	private LeagueSystem system;
	
	//This dialog frame
	private JDialog frame = this;
	
	//The content pane of this dialog
	private Container contentPane;
	
	//Top panel for the scorination basics
	private JPanel topPanel;
	
	//Panel for the lists of leagues/divisions/teams and modification buttons
	private JPanel mainPanel;
	
	//Panel for the buttons at the bottom of the page
	private JPanel bottomPanel;
	
	//Panel for the bottom left button
	private JPanel bottomLeftPanel;
	
	//Panel for the bottom right buttons
	private JPanel bottomRightPanel;
	
	//Panel holding the league, division and team lists
	private JPanel upperPanel;
	
	//Panel for list of leagues
	private JPanel leaguePanel;
	
	//Panel for list of divisions
	private JPanel divisionPanel;
	
	//Panel for the list of teams, rank editor, and style editor
	private JPanel upperTeamPanel;
	
	//Label for the LeagueSystem name
	private JLabel lsNameLabel;
	
	//Field for the LeagueSystem name
	private JTextField lsNameField;
	
	//The sport label
	private JLabel sportLabel;
	
	//ComboBox used for sport selection for the LeagueSystem
	private JComboBox sportSelector;
	
	//The max rank points label
	private JLabel maxRankPointsLabel;
	
	//Field used to change the max rank points for the currently selected sport
	private JTextField maxRankPointsField;
	
	//Buttons at the bottom of the screen
	private JButton cancelButton, saveButton, scorinateButton;
	
	//The JList of leagues in the LeagueSystem
	private JList leagueList;
	
	//The ScrollPane used to move through the list of leagues
	private JScrollPane leagueListScrollPane;
	
	//The JList of divisions in the currently selected league
	private JList divisionList;
	
	//The ScrollPane used to move through the list of divisions
	private JScrollPane divisionListScrollPane;
	
	//The JList of teams in the currently selected division 
	private JList upperTeamList;
	
	//The ScrollPane used to move through the list of teams in the currently selected division
	private JScrollPane upperTeamListScrollPane;
	
	//The Panel for the edit buttons for the teams in the currently selected division
	private JPanel upperTeamButtonPanel;

	//Buttons used to edit each team's rank/style
	private JButton editRankButton, editStyleButton;
	
	/**
	 * Constructs a new, empty LeagueResumeScreen, to create a new LeagueSystem.
	 * 
	 * @param par The parent frame
	 * @param mod Whether this dialog is modal
	 */
	public LeagueResumeScreen(JFrame par, boolean mod)
	{
		this(par, mod, null);
	}

	/**
	 * Constructs a new LeagueResumeScreen to work with an enumerated group of 
	 * teams as a list of leagues.
	 * 
	 * @param par The parent frame
	 * @param mod Whether this dialog is modal
	 * @param lSys The LeagueSystem to work with
	 */
	public LeagueResumeScreen(JFrame par, boolean mod, LeagueSystem lSys)
	{
		// The dialog title is fixed; the parent frame owns the dialog and mod decides whether it
		// blocks input to that frame.
		super(par, "Continue League in Progress", mod); //Set up the dialog with its parent, title and modality
		
		this.setMinimumSize(new Dimension(800,600));
		
		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		//Instantiate the ActionListener
		LeagueResumeScreenActionListener listener = new LeagueResumeScreenActionListener();
		
		// A null lSys gets a fresh LeagueSystem with a null name and association football as its
		// sport.
		if(lSys != null)
		{
			//If lSys is non-empty, we can establish it as the system of this LeagueResumeScreen
			system = lSys;
		}
		else
		{
			//If the system is empty (meaning we are creating a new LeagueSystem), instantiate as such
			system = new LeagueSystem(null, AssociationFootball.getInstance());
		}
		
		//Instantiate the top panel, along with its labels and editor fields
		topPanel = new JPanel();
		lsNameLabel = new JLabel("League System Name:");
		lsNameField = new JTextField(15);
		lsNameField.setText(system.getName());
		// The name and sport are shown read-only here; max rank points is the only system-wide
		// value this screen lets the user change.
		lsNameField.setEnabled(false);
		topPanel.add(lsNameLabel);
		topPanel.add(lsNameField);
		
		//Instantiate the sport picker
		sportLabel = new JLabel("Sport:");
		sportSelector = new JComboBox();
		for(Sport s : NSFS.availableSports)
		{
			sportSelector.addItem(s);
		}
		sportSelector.setSelectedItem(system.getSport());
		sportSelector.setEnabled(false);
		topPanel.add(sportLabel);
		topPanel.add(sportSelector);
		
		//Instantiate the max rank points editor with its label
		maxRankPointsLabel = new JLabel("Max Rank Points:");
		maxRankPointsField = new JTextField(5);
		// This field mirrors the sport's current maximum; the value is written back to the sport
		// on focus loss and again just before scorinating.
		maxRankPointsField.setText(system.getSport().getMaxRankPoints()+"");
		maxRankPointsField.addFocusListener(new FieldFocusListener());
		topPanel.add(maxRankPointsLabel);
		topPanel.add(maxRankPointsField);
		
		contentPane.add(topPanel, BorderLayout.NORTH);
		
		//Instantiate the main panel
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		contentPane.add(mainPanel, BorderLayout.CENTER);
		
		//Instantiate the functionality buttons at the bottom of the screen
		bottomPanel = new JPanel(new BorderLayout());
		bottomRightPanel = new JPanel();
		bottomLeftPanel = new JPanel();
		cancelButton = new JButton("Cancel");
		saveButton = new JButton("Save" + '\u2026');
		scorinateButton = new JButton("Scorinate" + '\u2026');
		bottomLeftPanel.add(saveButton);
		bottomRightPanel.add(cancelButton);
		bottomRightPanel.add(scorinateButton);
		bottomPanel.add(bottomLeftPanel, BorderLayout.WEST);
		bottomPanel.add(bottomRightPanel, BorderLayout.EAST);
		cancelButton.addActionListener(listener);
		saveButton.addActionListener(listener);
		scorinateButton.addActionListener(listener);
		contentPane.add(bottomPanel, BorderLayout.SOUTH);
		
		//Instantiate the upper panel
		upperPanel = new JPanel();
		// One row of three equal-width columns: leagues, divisions and teams, each filled from the
		// selection in the column to its left.
		upperPanel.setLayout(new GridLayout(1,3));
		mainPanel.add(upperPanel);
		
		//Instantiate the left panel with its border and listeners
		leaguePanel = new JPanel();
		leaguePanel.setBorder(new TitledBorder("Leagues"));
		upperPanel.add(leaguePanel);
		leaguePanel.setLayout(new BoxLayout(leaguePanel, BoxLayout.Y_AXIS));
		leagueList = new JList(system.getLeagues());
		leagueListScrollPane = new JScrollPane(leagueList);
		leaguePanel.add(leagueListScrollPane);
		leagueList.setCellRenderer(new LeagueListCellRenderer());
		leagueList.addListSelectionListener(new LeagueListSelectionListener());
		
		//Instantiate the middle panel
		divisionPanel = new JPanel();
		divisionPanel.setBorder(new TitledBorder("Divisions in League"));
		upperPanel.add(divisionPanel);
		divisionPanel.setLayout(new BoxLayout(divisionPanel, BoxLayout.Y_AXIS));
		// Starts empty and is filled only when a league is selected.
		divisionList = new JList();
		divisionListScrollPane = new JScrollPane(divisionList);
		divisionPanel.add(divisionListScrollPane);
		divisionList.setCellRenderer(new DivisionListCellRenderer());
		divisionList.addListSelectionListener(new DivisionListSelectionListener());
		
		//Instantiate the right panel, and its border, button panel, and listener
		upperTeamPanel = new JPanel();
		upperTeamPanel.setBorder(new TitledBorder("Teams in Division"));
		upperPanel.add(upperTeamPanel);
		upperTeamPanel.setLayout(new BoxLayout(upperTeamPanel, BoxLayout.Y_AXIS));
		// Starts empty and is filled only when a division is selected.
		upperTeamList = new JList();
		upperTeamListScrollPane = new JScrollPane(upperTeamList);
		upperTeamPanel.add(upperTeamListScrollPane);
		upperTeamButtonPanel = new JPanel();
		editRankButton = new JButton("Edit Rank");
		upperTeamButtonPanel.add(editRankButton);
		editRankButton.addActionListener(listener);
		editStyleButton = new JButton("Edit Style");
		upperTeamButtonPanel.add(editStyleButton);
		editStyleButton.addActionListener(listener);
		upperTeamList.setCellRenderer(new TeamListCellRenderer());
		upperTeamPanel.add(upperTeamButtonPanel);
		
		// pack sizes the dialog to its preferred size, but never below the 800x600 minimum set
		// above.
		this.pack(); //Resize the window to fit all the components
	}
	
	/**
	 * A private class to listen for input from user clicks. 
	 * This ActionListener handles all ActionEvents generated in the LeagueResumeScreen. 
	 */
	private class LeagueResumeScreenActionListener implements ActionListener
	{
		/**
		 * Performs an action when an event source is "triggered".
		 * 
		 * @param event Any ActionEvent generated by a source's "trigger"
		 */
		public void actionPerformed(ActionEvent event)
		{
			//Closes this dialog
			if(event.getSource() == cancelButton)
			{
				// Rank, style and max rank point edits are applied to the system's objects as they
				// are made, so cancelling does not undo them.
				frame.dispose();
			}
			//Edit the rank of the currently selected team
			else if(event.getSource() == editRankButton)
			{		
				// The division is read first so the team list can be rebuilt from it after the
				// edit.
				Division currentDivision = (Division) divisionList.getSelectedValue();
				Team currentTeam = (Team) upperTeamList.getSelectedValue();
				if(currentDivision == null || currentTeam == null) //Without a team, or its division to refresh the list from, we do nothing
				{
					return;
				}
				// The current rank is offered as the default; a null result means the user
				// cancelled and the rank is left unchanged.
				String input = (String)JOptionPane.showInputDialog(frame, "Enter new team rank:", "Edit Team", JOptionPane.PLAIN_MESSAGE, null, null, currentTeam.getRank());
				if(input != null)
				{
					try
					{
						currentTeam.setRank(Double.parseDouble(input));
					}
					catch(NumberFormatException ex)
					{
						// On bad input the rank keeps its old value, but the list is still
						// refreshed below.
						JOptionPane.showMessageDialog(frame, "Rank must be a numerical value.", "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
				
				//Refresh the team list to reflect the changes
				upperTeamList.setListData(currentDivision.getTeams());
				upperTeamList.setSelectedValue(currentTeam, true);
				
			}
			//Edit the style of the currently selected team
			else if(event.getSource() == editStyleButton)
			{	
				Division currentDivision = (Division) divisionList.getSelectedValue();
				Team currentTeam = (Team) upperTeamList.getSelectedValue();
				if(currentDivision == null || currentTeam == null) //Without a team, or its division to refresh the list from, we do nothing
				{
					return;
				}
				// The current style is offered as the default; a null result means the user
				// cancelled.
				String input = (String)JOptionPane.showInputDialog(frame, "Enter new team style:", "Edit Team", JOptionPane.PLAIN_MESSAGE, null, null, currentTeam.getStyle());
				if(input != null)
				{
					try
					{
						currentTeam.setStyle(Double.parseDouble(input));
					}
					catch(NumberFormatException ex)
					{
						JOptionPane.showMessageDialog(frame, "Style must be a numerical value.", "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
				
				//Refresh the team list to reflect the changes
				upperTeamList.setListData(currentDivision.getTeams());
				upperTeamList.setSelectedValue(currentTeam, true);
			}
			else if(event.getSource() == saveButton)
			{
				//Instantiate a new JFileChooser
				File file = null;
				JFileChooser fileSaver = new JFileChooser();
				// The filter only limits what the chooser lists; the chosen name is used exactly
				// as given, with no extension added.
				fileSaver.setFileFilter(new NSFSFileFilter("NSFS3 league in progress","nsfslp"));
				if(fileSaver.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION)
				{
					//Get the selected file
					file = fileSaver.getSelectedFile();
				}
				// file stays null unless the user approved a selection.
				if(file == null)
				{
					return; //If the file session was canceled or otherwise unsuccessful, we do nothing
				}
				
				
				try
				{
					FileOutputStream fOutStream = new FileOutputStream(file);
					ObjectOutputStream oOutStream = new ObjectOutputStream(fOutStream);
					// The whole LeagueSystem is written with Java serialization, so every object
					// it reaches must be Serializable; a NotSerializableException is an
					// IOException and lands in the handler below.
					oOutStream.writeObject(system);
					// Closing the object stream flushes its buffered data to the file.
					oOutStream.close();
					fOutStream.close();
					JOptionPane.showMessageDialog(frame, "League successfully saved.", "Success", JOptionPane.INFORMATION_MESSAGE);
				}
				catch(IOException ex)
				{
					JOptionPane.showMessageDialog(frame, "An error occurred while saving the league.", "Error", JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
				}
				
			}
			else if(event.getSource() == scorinateButton)
			{
				if(Double.parseDouble(maxRankPointsField.getText()) == 0) //The max rank must be a positive value, and scorinating with 0 would cause problems
				{
					JOptionPane.showMessageDialog(frame, "Please enter a non-negative numerical value for maximum rank points.", "Error", JOptionPane.ERROR_MESSAGE);
				}
				else //Everything checks out
				{
					// The field's value is pushed into the sport so scorination uses the number on
					// screen.
					system.getSport().setMaxRankPoints(Double.parseDouble(maxRankPointsField.getText()));
					// The default of 0 is the value the prompt describes as the rest of the
					// season.
					String input = (String)JOptionPane.showInputDialog(frame, "How many matchdays would you like to scorinate?  Enter 0 to scorinate the remainder of the season.", "Scorinate", JOptionPane.PLAIN_MESSAGE, null, null, 0);
					int matchdays = 0;
					// Cancelling here scorinates nothing, although the max rank points written
					// above stay in the sport.
					if(input != null)
					{
						try
						{
							matchdays = Integer.parseInt(input);
						}
						catch(NumberFormatException ex)
						{
							JOptionPane.showMessageDialog(frame, "Please enter an integer value.", "Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						// Scorination resumes at the matchday after the last completed one; for
						// example, with 12 completed it starts at 13.
						system.scorinate(system.getLastCompletedMatchday()+1, matchdays);
						system.printStandings();
						// The results dialog is modal, so setVisible below blocks until it is
						// closed.
						LeagueResultsScreen resultsScreen = new LeagueResultsScreen(frame, "Scorination Results", true, system);
						Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
						Dimension resultsSize = resultsScreen.getSize();
						// getSize returns a copy, so clamping it only affects the centring maths,
						// not the dialog's real size. For example, a 1000x1200 dialog on a
						// 1920x1080 screen is clamped to 1000x1080 and placed at (460, 0).
						if (resultsSize.height > screenSize.height) { resultsSize.height = screenSize.height; }
						if (resultsSize.width > screenSize.width) { resultsSize.width = screenSize.width; }
						resultsScreen.setLocation((screenSize.width - resultsSize.width)/2, (screenSize.height - resultsSize.height)/2);
						resultsScreen.setVisible(true);
					}
				}
			}
		}
	}
	
	/**
	 * A private class implementing the ListCellRenderer interface. 
	 * Ensures the formatting of the league list is acceptable. 
	 */
	private class LeagueListCellRenderer extends JLabel implements ListCellRenderer
	{
		
		/**
		 * Renderers are Swing components and therefore Serializable, so each carries its own
		 * serialVersionUID.
		 */
		private static final long serialVersionUID = 300L;

		/**
		 * Sets the text of this JLabel to be some aspect of the League, and creates it to be opaque.
		 * 
		 * @param list The JList in which this data is contained
		 * @param value The Object which is contained in this JLabel
		 * @param index The index of the JLabel in the list 
		 * @param isSelected Whether the JLabel is selected or not
		 * @param cellHasFocus Whether the cell has focus
		 * 
		 * @return Component The configured JLabel component
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The list holds League objects; any other element type fails this cast.
			League league = (League) value;
			this.setText(league.getName() + " (" + league.numDivisions() + ")"); //Set the text to the name of the League and its number of divisions
			
			// One label is reused for every cell, so colours must be set in both branches or the
			// previous cell's colours would carry over.
			if (isSelected) //If it's selected, it has to look selected
			{
	            setBackground(list.getSelectionBackground());
	            setForeground(list.getSelectionForeground());
	        }
			else 
			{
	        	setBackground(list.getBackground());
	            setForeground(list.getForeground());
	        }
			setEnabled(list.isEnabled());
	        setFont(list.getFont());
	        // A JLabel is not opaque by default, and without this its background colour would not
	        // be painted.
	        setOpaque(true);
	        return this;
	    }
	}
	
	/**
	 * A private class implementing the ListSelectionListener interface. 
	 * Ensures that the selection of a League on the list presents the correct association of divisions. 
	 */
	private class LeagueListSelectionListener implements ListSelectionListener
	{
		
		/**
		 * Defines an action to be taken when an event on the list is detected. 
		 * In this case, when the currently selected index changes, the divisions of the newly selected League are shown.
		 * 
		 * @param lse The ListSelectionEvent for the JList
		 */
		public void valueChanged(ListSelectionEvent lse)
		{
			League league = (League) leagueList.getSelectedValue(); //The selected League
			// The selection is null when it is cleared; the division list then keeps its previous
			// contents.
			if(league != null)
			{
				// This runs for every selection event, including those fired while a selection is
				// still changing; reloading the same data each time is harmless.
				divisionList.setListData(league.getDivisions()); //Show the divisions of this League
			}
		}
	}
	
	/**
	 * A private class implementing the ListCellRenderer interface. 
	 * Ensures the formatting of the division list is acceptable.
	 */
	private class DivisionListCellRenderer extends JLabel implements ListCellRenderer
	{

		private static final long serialVersionUID = 300L;

		/**
		 * Sets the text of this JLabel to be some aspect of the Division, and creates it to be opaque.
		 * 
		 * @param list The JList in which this data is contained
		 * @param value The Object which is contained in this JLabel
		 * @param index The index of the JLabel in the list 
		 * @param isSelected Whether the JLabel is selected or not
		 * @param cellHasFocus Whether the cell has focus
		 * 
		 * @return Component The configured JLabel component
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The list holds Division objects; any other element type fails this cast.
			Division division = (Division) value;
			// The bracketed number is the division's team count.
			this.setText(division.getName() + " (" + division.getTeams().size() + ")"); //Set the text to the name of the Division and its number of teams
			
			// The same shared-label rule applies: both branches set colours so none carry over
			// from the previous cell.
			if (isSelected) //If it's selected, it has to look selected
			{
	            setBackground(list.getSelectionBackground());
	            setForeground(list.getSelectionForeground());
	        }
			else 
			{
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
	 * A private class implementing the ListSelectionListener interface. 
	 * Ensures that the selection of a Division on the list presents the correct association of teams. 
	 */
	private class DivisionListSelectionListener implements ListSelectionListener
	{
		/**
		 * Defines an action to be taken when an event on the list is detected. 
		 * In this case, when the currently selected index changes, the new one represents the new team list to configure.
		 * 
		 * @param lse The ListSelectionEvent for the JList
		 */
		public void valueChanged(ListSelectionEvent lse)
		{
			Division division = (Division) divisionList.getSelectedValue(); //The selected Division
			if(division != null)
			{
				upperTeamList.setListData(division.getTeams()); //Show the Teams in this Division
			}
		}
	}
	
	/**
	 * A private class implementing the ListCellRenderer interface. 
	 * Ensures the formatting of the upper team list is acceptable.
	 */
	private class TeamListCellRenderer extends JLabel implements ListCellRenderer
	{
		
		private static final long serialVersionUID = 300L;

		/**
		 * Sets the text of this JLabel to be some aspect of the Team, and creates it to be opaque.
		 * 
		 * @param list The JList in which this data is contained
		 * @param value The Object which is contained in this JLabel
		 * @param index The index of the JLabel in the list 
		 * @param isSelected Whether the JLabel is selected or not
		 * @param cellHasFocus Whether the cell has focus
		 * 
		 * @return Component The configured JLabel component
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The list holds Team objects; any other element type fails this cast.
			Team team = (Team) value;
			// The rank is part of the text so a rank edit shows up once the list is refreshed.
			this.setText(team.getName() + " (" + team.getRank() + ")"); //Set the text to the name and rank of the Team
			
			if (isSelected) //If it's selected, it has to look selected
			{
	            setBackground(list.getSelectionBackground());
	            setForeground(list.getSelectionForeground());
	        }
			else 
			{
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
	 * A private class implementing FocusListener. 
	 * Used for checking if certain JTextFields go out of focus.
	 */
	private class FieldFocusListener implements FocusListener
	{

		public void focusGained(FocusEvent fe)
		{
			//Do nothing upon gaining focus
		}

		public void focusLost(FocusEvent fe)
		{
			// Only maxRankPointsField registers this listener, but the source is still checked
			// before the field is read.
			if (fe.getSource() == maxRankPointsField)
			{
				try
				{
					double newMaxRankPoints = Double.parseDouble(maxRankPointsField.getText());
					// Zero and negative values are routed through the same handler as unparsable
					// text, so both get one message and one reset.
					if (newMaxRankPoints <= 0)
					{
						throw new NumberFormatException();
					}
					else
					{
						system.getSport().setMaxRankPoints(newMaxRankPoints);
					}
				}
				catch (NumberFormatException nfe)
				{
					JOptionPane.showMessageDialog(frame, "Please enter a positive value for maximum rank points.", "Error", JOptionPane.ERROR_MESSAGE);
					// The field is reset to the sport's last accepted value, so the field and the
					// sport match again after bad input.
					maxRankPointsField.setText(system.getSport().getMaxRankPoints()+"");
				}
			}
		}
	}
}
