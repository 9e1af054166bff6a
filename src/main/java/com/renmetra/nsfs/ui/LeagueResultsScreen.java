/*
 * Shows the text collected in NSFS.out as a read-only monospaced league report and offers three
 * buttons through one shared listener. Save Results writes that same NSFS.out text to a plain text
 * file. Save League in Progress serializes the LeagueSystem passed to the constructor, and Done
 * disposes the dialog. setText can replace the displayed text, but both save paths read NSFS.out
 * or the system, never the text area.
 */
package com.renmetra.nsfs.ui;

import com.renmetra.nsfs.NSFS;
import com.renmetra.nsfs.league.LeagueSystem;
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
 * The dialog for displaying the results of a league season.
 *
 */
public class LeagueResultsScreen extends JDialog {
	private JButton saveButton;
	private JButton saveLeagueButton;
	private JButton okButton;
	private ResultsScreenButtonListener listener;
	private JPanel buttonPanel;
	private JScrollPane textAreaScrollPane;
	private JTextArea resultsTextArea;
	private Container contentPane;
	/**
	 * Alias of this, used as the parent of choosers and message dialogs inside the listener.
	 */
	private JDialog frame;
	/**
	 * The league system whose results are shown and which can be saved
	 */
	private LeagueSystem system;
	private static final long serialVersionUID = 300;

	/**
	 * Constructs a new LeagueResultsScreen
	 * @param owner The dialog that owns this dialog
	 * @param title The title of the dialog
	 * @param modal Whether this dialog should be modal
	 * @param system The league system this dialog represents
	 */
	public LeagueResultsScreen(Dialog owner, String title, boolean modal, LeagueSystem system) {
		super(owner, title, modal);
		
		this.system = system;
		
		contentPane = getContentPane();
		frame = this;
		
		// Because the preferred size is set explicitly, pack() below sizes the dialog to 640x480.
		setMinimumSize(new Dimension(640, 480));
		setPreferredSize(new Dimension(640, 480));
		setMaximumSize(new Dimension(1000, 700));
		
		resultsTextArea = new JTextArea();
		resultsTextArea.setEditable(false);
		resultsTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		// The report is read once here; later writes to NSFS.out reach the screen only through
		// setText.
		resultsTextArea.setText(NSFS.out.toString());
		textAreaScrollPane = new JScrollPane(resultsTextArea);
		textAreaScrollPane.setMaximumSize(new Dimension(1000, 650));
		textAreaScrollPane.setPreferredSize(new Dimension(640, 400));
		
		// One row with one equal-width column per button, in the order added: Save Results, Done,
		// Save League in Progress.
		buttonPanel = new JPanel(new GridLayout(1, 0));
		
		saveLeagueButton = new JButton("Save League in Progress…");
		saveButton = new JButton("Save Results…");
		okButton = new JButton("Done");
		
		listener = new ResultsScreenButtonListener();
		
		saveButton.addActionListener(listener);
		okButton.addActionListener(listener);
		saveLeagueButton.addActionListener(listener);
		
		buttonPanel.add(saveButton);
		buttonPanel.add(okButton);
		buttonPanel.add(saveLeagueButton);
		
		contentPane.setLayout(new BorderLayout());
		contentPane.add(textAreaScrollPane, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		pack();
	}
	
	/**
	 * Set the text displayed in the text field of the dialog
	 * @param text text to be set
	 */
	public void setText(String text) {
		resultsTextArea.setText(text);
	}
	
	/**
	 * The event handler for buttons on the dialog
	 *
	 */
	private class ResultsScreenButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if(event.getSource() == saveButton) {
				JFileChooser jfc = new JFileChooser();
				jfc.setFileFilter(new NSFSFileFilter("Plain text file", "txt"));
				
				int response = jfc.showSaveDialog(frame);
				
				if (response == JFileChooser.APPROVE_OPTION) {

					try {
						File f = jfc.getSelectedFile();
						// Adds ".txt" only when the chosen name has no extension: "season" becomes
						// "season.txt", while "season.csv" is kept as is.
						if(NSFSFileFilter.getExtension(f) == null) {
							f = new File(f.getAbsoluteFile() + ".txt");
						}
						FileWriter fw = new FileWriter(f);
						// Writes NSFS.out as it is at save time rather than the text area, so text
						// given through setText is not what gets saved.
						fw.write(NSFS.out.toString());
						fw.close();
						JOptionPane.showMessageDialog(frame, "Results successfully saved.", "Success", JOptionPane.INFORMATION_MESSAGE);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(frame, "Error writing results file to disk. (Error code: 1202)", "Error", JOptionPane.ERROR_MESSAGE);
					}
					
				}
			} else if (event.getSource() == okButton) {
				frame.dispose();
			} else if(event.getSource() == saveLeagueButton) {
				File f = null;
				JFileChooser jfc = new JFileChooser();
				jfc.setFileFilter(new NSFSFileFilter("NSFS3 league in progress", "nsfslp"));

				int response = jfc.showSaveDialog(frame);

				if (response == JFileChooser.APPROVE_OPTION) {
					f = jfc.getSelectedFile();
				}

				// Cancelling the chooser leaves f null and nothing is written.
				if (f == null)
					return;
				
				// Same rule as for results: a name with no extension gets ".nsfslp", so "cup"
				// becomes "cup.nsfslp".
				if(NSFSFileFilter.getExtension(f) == null)
					f = new File(f.getAbsoluteFile() + ".nsfslp");
				
				try {
					// Serializes the whole LeagueSystem; every object it reaches must be
					// Serializable, or writeObject throws NotSerializableException, an IOException
					// that lands in the branch below.
					FileOutputStream fos = new FileOutputStream(f);
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					
					oos.writeObject(system);
					oos.close();
					fos.close();

					JOptionPane.showMessageDialog(frame, "League successfully saved.", "Success", JOptionPane.INFORMATION_MESSAGE);
				} catch (IOException e) {
					JOptionPane.showMessageDialog(frame, "An error occurred while saving the league. (Error code: 1202)", "Error", JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				}
			}
		}	
	}
}
