/*
 * Builds the launcher window with eight buttons in a two-row grid for leagues and cups, plus an
 * exit button along the bottom, all sharing one listener. The listener tells buttons apart by
 * event source. It either opens an empty creation dialog, deserializes a competition from a file
 * the user picks, or parses an XML import. It then hands the result to a creation or resume dialog
 * centred on the screen. Load failures show an error dialog and print a stack trace, and the menu
 * stays open; the exit button ends the whole process.
 */
package com.renmetra.nsfs.ui;

import com.renmetra.nsfs.knockout.KnockoutTournament;
import com.renmetra.nsfs.league.LeagueSystem;
import com.renmetra.nsfs.util.NSFSFileFilter;
import com.renmetra.nsfs.xml.XMLParser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MainMenu extends JFrame
{
	/**
	 * JFrame is Serializable, so this fixes the class's stream identity instead of letting the
	 * runtime derive one from the class shape.
	 */
	private static final long serialVersionUID = 300L;
	
	/**
	 * Inside the inner listener `this` means the listener, so this field gives it the outer window
	 * to use as the owner of choosers, dialogs and message boxes.
	 */
	private JFrame frame = this;
	
	private Container contentPane;
	private JPanel buttonPanel;
	private JPanel bottomButtonPanel;
	
	private JButton newLeagueButton;
	private JButton loadSavedLeagueButton;
	private JButton continueLeagueButton;
	private JButton importNSFS2LeagueButton;
	private JButton newCupButton;
	private JButton loadSavedCupButton;
	private JButton continueCupButton;
	private JButton importNSFS2CupButton;
	private JButton optionsButton;
	private JButton exitButton;
	
	public MainMenu()
	{
		this.setTitle("NSFS v3.0.1a");
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Minimum and preferred sizes match, so the pack() call at the end of the constructor
		// settles the frame at 800 by 240.
		this.setMinimumSize(new Dimension(800, 240));
		this.setPreferredSize(new Dimension(800, 240));

		contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		// Buttons fill the 2 by 4 grid row by row in add order: league actions make up the top row
		// and cup actions the bottom row, in the same column order, so each cup action sits under
		// its league counterpart.
		buttonPanel = new JPanel(new GridLayout(2, 4));
		
		newLeagueButton = new JButton("New League");
		loadSavedLeagueButton = new JButton("Load Saved League");
		continueLeagueButton = new JButton("Continue League in Progress");
		importNSFS2LeagueButton = new JButton("Import League from NSFS2");
		newCupButton = new JButton("New Cup");
		loadSavedCupButton = new JButton("Load Saved Cup");
		continueCupButton = new JButton("Continue Cup in Progress");
		importNSFS2CupButton = new JButton("Import Cup from NSFS2");
		
		buttonPanel.add(newLeagueButton);
		buttonPanel.add(loadSavedLeagueButton);
		buttonPanel.add(continueLeagueButton);
		buttonPanel.add(importNSFS2LeagueButton);
		buttonPanel.add(newCupButton);
		buttonPanel.add(loadSavedCupButton);
		buttonPanel.add(continueCupButton);
		buttonPanel.add(importNSFS2CupButton);
		
		contentPane.add(buttonPanel, BorderLayout.CENTER);
		
		// A single-cell grid stretches the one button it holds across the full width of the bottom
		// edge.
		bottomButtonPanel = new JPanel(new GridLayout(1, 1));
		
		optionsButton = new JButton("Options");
		exitButton = new JButton("Exit");
		
		bottomButtonPanel.add(exitButton);
		
		contentPane.add(bottomButtonPanel, BorderLayout.SOUTH);
		
		// One listener serves every button and dispatches by comparing the event source with the
		// button fields, so all of those fields must be assigned before any event fires.
		MainMenuActionListener l = new MainMenuActionListener();
		
		newLeagueButton.addActionListener(l);
		loadSavedLeagueButton.addActionListener(l);
		continueLeagueButton.addActionListener(l);
		importNSFS2LeagueButton.addActionListener(l);
		newCupButton.addActionListener(l);
		loadSavedCupButton.addActionListener(l);
		continueCupButton.addActionListener(l);
		importNSFS2CupButton.addActionListener(l);
		optionsButton.addActionListener(l);
		exitButton.addActionListener(l);
		
		// The constructor only lays the window out and never shows it; the caller has to make it
		// visible.
		this.pack();
	}
	
	/**
	 * A non-static inner class, so it can read the outer instance's button fields and the frame
	 * reference.
	 */
	private class MainMenuActionListener implements ActionListener
	{
		/**
		 * Only the first branch whose button matches the event source runs; an event from any
		 * other source does nothing.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if(e.getSource() == newLeagueButton)
			{
				LeagueCreationScreen creationScreen = new LeagueCreationScreen(frame, true);
				
				// Centring: getSize returns a new Dimension, so clamping it to the screen changes
				// only the position maths, not the dialog's size. For example, a 600x500 dialog on
				// a 1920x1080 screen is placed at (660, 290). A dialog taller than the screen is
				// treated as screen height, so its top edge lands at 0 instead of a negative y.
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension windowSize = creationScreen.getSize();
				
				if(windowSize.height > screenSize.height)
					windowSize.height = screenSize.height;
				if(windowSize.width > screenSize.width)
					windowSize.width = screenSize.width;
				
				creationScreen.setLocation((screenSize.width - windowSize.width) / 2,
						(screenSize.height - windowSize.height) / 2);
				
				creationScreen.setVisible(true);
			}
			else if(e.getSource() == loadSavedLeagueButton)
			{
				FileInputStream fis = null;
				ObjectInputStream in;
				JFileChooser fileChooser = new JFileChooser();
				
				fileChooser.setFileFilter(new NSFSFileFilter("Saved NSFS3 league system", "nsfs"));
				
				// showOpenDialog returns APPROVE_OPTION only when the user confirms a choice;
				// cancelling or a chooser error leaves the handler with nothing loaded.
				int r = fileChooser.showOpenDialog(frame);
				if (r != JFileChooser.APPROVE_OPTION)
				    return; //No file selected
				File readFile = fileChooser.getSelectedFile();
				
				// The chooser can return a typed name for a file that does not exist, so this is
				// checked before opening a stream.
				if(readFile.exists())
				{
					LeagueSystem system;
					try
					{
						fis = new FileInputStream(readFile);
						in = new ObjectInputStream(fis);
						// readObject rebuilds the whole serialized object graph in one call, and
						// the cast states that a saved league file holds a LeagueSystem at its
						// root.
						system = (LeagueSystem)in.readObject();
						// Closing the ObjectInputStream also closes the FileInputStream it wraps.
						in.close();
						
						// A loaded league goes to the same creation screen as a new one, but
						// seeded with the deserialized system.
						LeagueCreationScreen creationScreen = new LeagueCreationScreen(frame, true, system);
						
						Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
						Dimension windowSize = creationScreen.getSize();
						
						if(windowSize.height > screenSize.height)
							windowSize.height = screenSize.height;
						if(windowSize.width > screenSize.width)
							windowSize.width = screenSize.width;
						
						creationScreen.setLocation((screenSize.width - windowSize.width) / 2,
								(screenSize.height - windowSize.height) / 2);
						
						creationScreen.setVisible(true);
					}catch (InvalidClassException ic)
					{
						// This handler sits before the IOException one because
						// InvalidClassException is an IOException subtype. It covers a stream
						// whose class version or shape does not match the classes in this build.
						JOptionPane.showMessageDialog(frame, "This competition file is not compatible with this version of NSFS. (Error code: 6301)", "Error", JOptionPane.ERROR_MESSAGE);
						ic.printStackTrace();
					}catch (IOException ioe)
					{
						// Any other read failure lands here, such as a truncated file or one that
						// is not a Java serialization stream.
						JOptionPane.showMessageDialog(frame, "An error occurred while loading the league system. (Error code: 1202)", "Error", JOptionPane.ERROR_MESSAGE);
						ioe.printStackTrace();
					}catch (ClassNotFoundException cnfe)
					{
						// Thrown when the stream names a class that cannot be found on this
						// program's classpath.
						JOptionPane.showMessageDialog(frame, "This league system file is not compatible with this version of NSFS. (Error code: 6301)", "Error", JOptionPane.ERROR_MESSAGE);
						cnfe.printStackTrace();
					}
				}
				else
					JOptionPane.showMessageDialog(frame, "Unable to read from file. (Error code: 1304)", "Error", JOptionPane.ERROR_MESSAGE);
			}
			else if(e.getSource() == continueLeagueButton)
			{
				FileInputStream fis = null;
				ObjectInputStream in;
				JFileChooser fileChooser = new JFileChooser();
				
				// Same load sequence as a saved league, but it reads a league-in-progress file and
				// sends the result to a resume screen instead of the creation screen.
				fileChooser.setFileFilter(new NSFSFileFilter("NSFS3 league in progress", "nsfslp"));
				
				int r = fileChooser.showOpenDialog(frame);
				if (r != JFileChooser.APPROVE_OPTION)
				    return; //No file selected
				File readFile = fileChooser.getSelectedFile();
				
				if(readFile.exists())
				{
					LeagueSystem system;
					try
					{
						fis = new FileInputStream(readFile);
						in = new ObjectInputStream(fis);
						system = (LeagueSystem)in.readObject();
						in.close();
						
						// The resume screen takes the deserialized system as its state, so play
						// picks up from what the file held.
						LeagueResumeScreen resumeScreen = new LeagueResumeScreen(frame, true, system);
						
						Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
						Dimension windowSize = resumeScreen.getSize();
						
						if(windowSize.height > screenSize.height)
							windowSize.height = screenSize.height;
						if(windowSize.width > screenSize.width)
							windowSize.width = screenSize.width;
						
						resumeScreen.setLocation((screenSize.width - windowSize.width) / 2,
								(screenSize.height - windowSize.height) / 2);
						
						resumeScreen.setVisible(true);
					}catch (InvalidClassException ic)
					{
						JOptionPane.showMessageDialog(frame, "This competition file is not compatible with this version of NSFS. (Error code: 6301)", "Error", JOptionPane.ERROR_MESSAGE);
						ic.printStackTrace();
					}catch (IOException ioe)
					{
						JOptionPane.showMessageDialog(frame, "An error occurred while loading the league system. (Error code: 1202)", "Error", JOptionPane.ERROR_MESSAGE);
						ioe.printStackTrace();
					}catch (ClassNotFoundException cnfe)
					{
						JOptionPane.showMessageDialog(frame, "This league system file is not compatible with this version of NSFS. (Error code: 6301)", "Error", JOptionPane.ERROR_MESSAGE);
						cnfe.printStackTrace();
					}
				}
				else
					JOptionPane.showMessageDialog(frame, "Unable to read from file. (Error code: 1304)", "Error", JOptionPane.ERROR_MESSAGE);
			}
			else if(e.getSource() == importNSFS2LeagueButton)
			{
				JFileChooser fileChooser = new JFileChooser();
				
				// Both NSFS2 imports accept the same extension, so the filter cannot tell a league
				// file from a cup file; the button pressed decides which parser method runs.
				fileChooser.setFileFilter(new NSFSFileFilter("NSFS2 league input file", "xml"));
				
				int r = fileChooser.showOpenDialog(frame);
				if (r != JFileChooser.APPROVE_OPTION)
				    return; //No file selected
				File readFile = fileChooser.getSelectedFile();
				
				if(readFile.exists())
				{
					XMLParser parser = new XMLParser();
					// The XML is turned into a LeagueSystem here, so it enters the same creation
					// screen as a saved league; this branch has no try/catch, unlike the
					// deserializing branches.
					LeagueSystem system = parser.parseLeague(readFile);
					
					LeagueCreationScreen creationScreen = new LeagueCreationScreen(frame, true, system);
					
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					Dimension windowSize = creationScreen.getSize();
					
					if(windowSize.height > screenSize.height)
						windowSize.height = screenSize.height;
					if(windowSize.width > screenSize.width)
						windowSize.width = screenSize.width;
					
					creationScreen.setLocation((screenSize.width - windowSize.width) / 2,
							(screenSize.height - windowSize.height) / 2);
					
					creationScreen.setVisible(true);
					
				}
				else
					JOptionPane.showMessageDialog(frame, "Unable to read from file. (Error code: 1304)", "Error", JOptionPane.ERROR_MESSAGE);
			}
			else if(e.getSource() == newCupButton)
			{
				// Mirrors the new-league branch, opening the knockout tournament creation screen
				// with no existing tournament.
				KnockoutTournamentCreationScreen creationScreen = new KnockoutTournamentCreationScreen(frame, true);
				
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension windowSize = creationScreen.getSize();
				
				if(windowSize.height > screenSize.height)
					windowSize.height = screenSize.height;
				if(windowSize.width > screenSize.width)
					windowSize.width = screenSize.width;
				
				creationScreen.setLocation((screenSize.width - windowSize.width) / 2,
						(screenSize.height - windowSize.height) / 2);
				
				creationScreen.setVisible(true);
			}
			else if(e.getSource() == loadSavedCupButton)
			{
				FileInputStream fis = null;
				ObjectInputStream in;
				JFileChooser fileChooser = new JFileChooser();
				
				// Saved knockout tournaments use their own extension, separate from the league
				// ones, so each chooser lists only files of its kind.
				fileChooser.setFileFilter(new NSFSFileFilter("Saved NSFS3 knockout tournament", "nsfsk"));
				
				int r = fileChooser.showOpenDialog(frame);
				if (r != JFileChooser.APPROVE_OPTION)
				    return; //No file selected
				File readFile = fileChooser.getSelectedFile();
				
				if(readFile.exists())
				{
					KnockoutTournament ko;
					try
					{
						fis = new FileInputStream(readFile);
						in = new ObjectInputStream(fis);
						// The root object of a saved cup file is cast to KnockoutTournament, just
						// as the league branches cast to LeagueSystem.
						ko = (KnockoutTournament)in.readObject();
						in.close();
						
						KnockoutTournamentCreationScreen creationScreen = new KnockoutTournamentCreationScreen(frame, true, ko);
						
						Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
						Dimension windowSize = creationScreen.getSize();
						
						if(windowSize.height > screenSize.height)
							windowSize.height = screenSize.height;
						if(windowSize.width > screenSize.width)
							windowSize.width = screenSize.width;
						
						creationScreen.setLocation((screenSize.width - windowSize.width) / 2,
								(screenSize.height - windowSize.height) / 2);
						
						creationScreen.setVisible(true);
					}catch (InvalidClassException ic)
					{
						JOptionPane.showMessageDialog(frame, "This competition file is not compatible with this version of NSFS. (Error code: 6301)", "Error", JOptionPane.ERROR_MESSAGE);
						ic.printStackTrace();
					}catch (IOException ioe)
					{
						// The wording here speaks of a competition rather than a league system,
						// but the error code matches the league branches.
						JOptionPane.showMessageDialog(frame, "An error occurred while loading the competition. (Error code: 1202)", "Error", JOptionPane.ERROR_MESSAGE);
						ioe.printStackTrace();
					}catch (ClassNotFoundException cnfe)
					{
						JOptionPane.showMessageDialog(frame, "This competition file is not compatible with this version of NSFS. (Error code: 6301)", "Error", JOptionPane.ERROR_MESSAGE);
						cnfe.printStackTrace();
					}
				}
				else
					JOptionPane.showMessageDialog(frame, "Unable to read from file. (Error code: 1304)", "Error", JOptionPane.ERROR_MESSAGE);
			}
			else if(e.getSource() == continueCupButton)
			{
				FileInputStream fis = null;
				ObjectInputStream in;
				JFileChooser fileChooser = new JFileChooser();
				
				// Reads an in-progress knockout file; the result goes to the resume screen rather
				// than the creation screen.
				fileChooser.setFileFilter(new NSFSFileFilter("NSFS3 knockout tournament in progress", "nsfskp"));
				
				int r = fileChooser.showOpenDialog(frame);
				if (r != JFileChooser.APPROVE_OPTION)
				    return; //No file selected
				File readFile = fileChooser.getSelectedFile();
				
				if(readFile.exists())
				{
					KnockoutTournament ko;
					try
					{
						fis = new FileInputStream(readFile);
						in = new ObjectInputStream(fis);
						ko = (KnockoutTournament)in.readObject();
						in.close();
						
						// The resume screen takes the deserialized tournament as its state.
						KnockoutTournamentResumeScreen resumeScreen = new KnockoutTournamentResumeScreen(frame, true, ko);
						
						Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
						Dimension windowSize = resumeScreen.getSize();
						
						if(windowSize.height > screenSize.height)
							windowSize.height = screenSize.height;
						if(windowSize.width > screenSize.width)
							windowSize.width = screenSize.width;
						
						resumeScreen.setLocation((screenSize.width - windowSize.width) / 2,
								(screenSize.height - windowSize.height) / 2);
						
						resumeScreen.setVisible(true);
					}catch (InvalidClassException ic)
					{
						JOptionPane.showMessageDialog(frame, "This competition file is not compatible with this version of NSFS. (Error code: 6301)", "Error", JOptionPane.ERROR_MESSAGE);
						ic.printStackTrace();
					}catch (IOException ioe)
					{
						JOptionPane.showMessageDialog(frame, "An error occurred while loading the competition. (Error code: 1202)", "Error", JOptionPane.ERROR_MESSAGE);
						ioe.printStackTrace();
					}catch (ClassNotFoundException cnfe)
					{
						JOptionPane.showMessageDialog(frame, "This competition file is not compatible with this version of NSFS. (Error code: 6301)", "Error", JOptionPane.ERROR_MESSAGE);
						cnfe.printStackTrace();
					}
				}
				else
					JOptionPane.showMessageDialog(frame, "Unable to read from file. (Error code: 1304)", "Error", JOptionPane.ERROR_MESSAGE);
			}
			else if(e.getSource() == importNSFS2CupButton)
			{
				JFileChooser fileChooser = new JFileChooser();
				
				fileChooser.setFileFilter(new NSFSFileFilter("NSFS2 cup input file", "xml"));
				
				int r = fileChooser.showOpenDialog(frame);
				if (r != JFileChooser.APPROVE_OPTION)
				    return; //No file selected
				File readFile = fileChooser.getSelectedFile();
				
				if(readFile.exists())
				{
					XMLParser parser = new XMLParser();
					// parseCup builds a KnockoutTournament from the NSFS2 XML, which then opens in
					// the creation screen, the same as a saved cup.
					KnockoutTournament tournament = parser.parseCup(readFile);
					
					KnockoutTournamentCreationScreen creationScreen = new KnockoutTournamentCreationScreen(frame, true, tournament);
					
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					Dimension windowSize = creationScreen.getSize();
					
					if(windowSize.height > screenSize.height)
						windowSize.height = screenSize.height;
					if(windowSize.width > screenSize.width)
						windowSize.width = screenSize.width;
					
					// Same centring as the other branches: half the leftover screen space on each
					// axis, after the window size is clamped to the screen.
					creationScreen.setLocation((screenSize.width - windowSize.width) / 2,
							(screenSize.height - windowSize.height) / 2);
					
					creationScreen.setVisible(true);
				}
				else
					JOptionPane.showMessageDialog(frame, "Unable to read from file. (Error code: 1304)", "Error", JOptionPane.ERROR_MESSAGE);
			}
			else if(e.getSource() == exitButton)
				System.exit(0);
		}
	}
}
