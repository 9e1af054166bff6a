package com.renmetra.nsfs.ui;

import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.knockout.KnockoutTournament;
import com.renmetra.nsfs.util.NSFSFileFilter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog that shows the NSFS.out text and offers to save it as plain text or to serialize the
 * whole tournament so it can be resumed later.
 */
public class KnockoutTournamentResultsScreen extends JDialog
{
	private static final long serialVersionUID = 300;
	
	/**
	 * The button used to save off the results into a text file
	 */
	private JButton saveButton;
	/**
	 * The button used to save off the knockout tournament into a file
	 */
	private JButton saveCupButton;
	/** 
	 * The button used to close the dialog
	 */
	private JButton okButton;
	/**
	 * The listener for when a button is pushed
	 */
	private ResultsScreenButtonListener listener;
	/**
	 * The panel containing the buttons
	 */
	private JPanel buttonPanel;
	/**
	 * The scroll pane in which the text area is contained
	 */
	private JScrollPane textAreaScrollPane;
	/**
	 * The text area where the results is printed
	 */
	private JTextArea resultsTextArea;
	/**
	 * The content pane of the dialog
	 */
	private Container contentPane;

	/**
	 * Parent for the file choosers and message dialogs opened by the inner listener, and the
	 * window that Done disposes.
	 */
	private JDialog frame;
	
	/**
	 * the knockout tournament that this represents
	 */
	private KnockoutTournament tournament;
	
	public KnockoutTournamentResultsScreen(Dialog owner, String title, boolean modal, KnockoutTournament tournament)
	{
		super(owner, title, modal);
		this.tournament = tournament;
		contentPane = getContentPane();

		frame = this;

		// Set the size of the window
		setMinimumSize(new Dimension(640, 480));
		// pack() sizes from the preferred size, so the dialog opens at exactly its 640x480
		// minimum.
		setPreferredSize(new Dimension(640, 480));
		setMaximumSize(new Dimension(1000, 700));

		// Create the results text area
		resultsTextArea = new JTextArea();
		resultsTextArea.setEditable(false);
		resultsTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		// The text is copied once here; later output to NSFS.out appears only after setText.
		resultsTextArea.setText(NSFS.out.toString());
		textAreaScrollPane = new JScrollPane(resultsTextArea);
		textAreaScrollPane.setMaximumSize(new Dimension(1000,650));

		// Make the save button panel
		buttonPanel = new JPanel(new GridLayout(1,0));

		// Create the buttons
		saveCupButton = new JButton("Save Cup in Progress\u2026");
		saveButton = new JButton("Save Results\u2026");
		okButton = new JButton("Done");

		listener = new ResultsScreenButtonListener();
		saveButton.addActionListener(listener);
		okButton.addActionListener(listener);
		saveCupButton.addActionListener(listener);

		// GridLayout(1,0) puts all buttons in one row with equal widths, in the order they are
		// added.
		buttonPanel.add(saveButton);
		buttonPanel.add(okButton);
		buttonPanel.add(saveCupButton);

		contentPane.setLayout(new BorderLayout());
		contentPane.add(textAreaScrollPane, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		pack();
	}
	
	public void setText(String s)
	{
		resultsTextArea.setText(s);
	}

	private class ResultsScreenButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			if(event.getSource() == saveButton)
			{
				JFileChooser chooser = new JFileChooser();
				chooser.setFileFilter(new NSFSFileFilter("Plain text file", "txt"));

				if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION)
				{
					try {
						File f = chooser.getSelectedFile();
						// ".txt" is appended only when the chosen name has no extension;
						// "notes.log" is kept as typed.
						if(NSFSFileFilter.getExtension(f) == null)
							f = new File(f.getAbsoluteFile() + ".txt");
						// FileWriter replaces an existing file without asking.
						FileWriter fstream = new FileWriter(f);
						// Writes NSFS.out as it is now, not the text area, so text placed with
						// setText is not what gets saved.
						fstream.write(NSFS.out.toString());
						fstream.close();
						JOptionPane.showMessageDialog(frame, "Results successfully saved.", "Success", JOptionPane.INFORMATION_MESSAGE);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(frame, "Error writing results file to disk. (Error code: 1202)", "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
			else if(event.getSource() == okButton)
			{
				frame.dispose();
			}
			else if(event.getSource() == saveCupButton)
			{
				File saveFile = null;

				//The file to save to

				// The chooser that allows the user to navigate to the file they want
				JFileChooser chooser = new JFileChooser();
				chooser.setFileFilter(new NSFSFileFilter("NSFS3 knockout tournament in progress", "nsfskp"));
				if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION)
				{
					saveFile = chooser.getSelectedFile();
				}
				// A cancelled chooser leaves saveFile null, and nothing is written.
				if (saveFile == null)
					return;

				if(NSFSFileFilter.getExtension(saveFile) == null)
					saveFile = new File(saveFile.getAbsoluteFile() + ".nsfskp");

				//Write the tournament to disk
				try {
					FileOutputStream fOut = new FileOutputStream(saveFile);
					ObjectOutputStream out = new ObjectOutputStream(fOut);
					// Serializes the whole object graph reachable from the tournament. Any
					// non-Serializable member raises NotSerializableException, an IOException,
					// which ends in the error dialog below.
					out.writeObject(tournament);
					out.close();
					fOut.close();
					JOptionPane.showMessageDialog(frame, "Competition successfully saved.", "Success", JOptionPane.INFORMATION_MESSAGE);
				} catch (IOException e) {
					JOptionPane.showMessageDialog(frame, "An error occurred while saving the competition. (Error code: 1202)", "Error", JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				}
			}
		}

	}
}
