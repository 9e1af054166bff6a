/*
 * Builds league systems and knockout cups from XML input files, and wraps DOM nodes so they can be
 * shown as a tree. parseLeague and parseCup follow the same path: they configure a
 * DocumentBuilderFactory, parse into the static document field and check the root element's name.
 * They then walk the children to build domain objects, returning null after a Swing error dialog
 * on any failure. Both change settings on the Sport from AssociationFootball.getInstance() while
 * parsing. AdapterNode reads the enclosing parser's compress flag to choose between showing only
 * elements named in treeElementNames and showing every raw DOM child.
 */
package com.renmetra.nsfs.xml;

import com.renmetra.nsfs.Team;
import com.renmetra.nsfs.knockout.KnockoutTournament;
import com.renmetra.nsfs.knockout.Round;
import com.renmetra.nsfs.league.Division;
import com.renmetra.nsfs.league.League;
import com.renmetra.nsfs.league.LeagueSystem;
import com.renmetra.nsfs.sports.AssociationFootball;
import com.renmetra.nsfs.sports.Sport;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLParser {

	/**
	 * Static, so each parse call on any instance overwrites it; it keeps the parsed tree even when
	 * a later step fails and null is returned.
	 */
	public static Document document;
	/**
	 * Read by AdapterNode's toString, child and childCount; when true, only elements listed in
	 * treeElementNames count as tree children.
	 */
	public boolean compress = true;
	/**
	 * Reassigned by parseLeague once the root check passes.
	 */
	private LeagueSystem league;
	/**
	 * Reassigned by parseCup once the root check passes.
	 */
	private KnockoutTournament cup;

	public XMLParser() {
		
	}
	
	/**
	 * Each division element becomes its own League holding a single Division, and child elements
	 * with unrecognised names are ignored. An element such as <rank/> has no text child, so
	 * getFirstChild returns null and the resulting NullPointerException is reported as code 2203.
	 */
	public LeagueSystem parseLeague(File xmlfile) {
		DocumentBuilderFactory docfactory = DocumentBuilderFactory.newInstance();
		Sport footy = AssociationFootball.getInstance();
		try {
			// Do not resolve external entities or DTDs from the input file
			docfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The features are set on the factory before the builder is created so the builder
			// inherits them; an unsupported feature throws ParserConfigurationException, reported
			// as 2202.
			DocumentBuilder docbuilder = docfactory.newDocumentBuilder();
			document = docbuilder.parse(xmlfile);
			Element docroot = document.getDocumentElement();
			// Merging adjacent text nodes lets getFirstChild below return the whole text of a name
			// or rank element rather than a fragment.
			docroot.normalize();
			
			// Checked before any domain object is built, so a cup file leaves the league field
			// untouched.
			if (!docroot.getNodeName().equals("league")) {
				JOptionPane.showMessageDialog(null, "This is not a valid NSFS2 league input file.  If this is an NSFS2 cup input file, please use the Import NSFS2 Cup function. (Error code: 3502)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
				return null;
			}
			league = new LeagueSystem("Imported League System", footy);
			// Applied to the shared sport before any division is read; a non-numeric value throws
			// NumberFormatException and ends the import with code 5305.
			if (docroot.hasAttribute("maxpoints")) footy.setMaxRankPoints(Double.parseDouble(docroot.getAttribute("maxpoints")));
			// Whitespace text nodes between elements are named "#text", match no branch and are
			// skipped.
			for (int i = 0; i < docroot.getChildNodes().getLength(); i++) {
				// If several name elements appear, the last one wins.
				if (docroot.getChildNodes().item(i).getNodeName().equals("name")) league.setName(docroot.getChildNodes().item(i).getFirstChild().getNodeValue());
				else if (docroot.getChildNodes().item(i).getNodeName().equals("division")) {
					Element div = (Element) docroot.getChildNodes().item(i);
					// A division's name element renames this League, not the Division, which keeps
					// "Imported Division".
					League subleague = new League("Imported League", league);
					Division division = new Division("Imported Division", subleague, footy);
					subleague.addDivision(division);
					// The draws value is set on the shared sport, so the last division read
					// decides it for all divisions. Boolean.parseBoolean never throws: anything
					// other than "true" in any case yields false.
					for (int d = 0; d < div.getChildNodes().getLength(); d++) {
						if (div.getChildNodes().item(d).getNodeName().equals("name")) subleague.setName(div.getChildNodes().item(d).getFirstChild().getNodeValue());
						else if (div.getChildNodes().item(d).getNodeName().equals("matches")) subleague.setDivisionMatches(Integer.parseInt(div.getChildNodes().item(d).getFirstChild().getNodeValue()));
						else if (div.getChildNodes().item(d).getNodeName().equals("draws")) footy.setDrawsAllowed(Boolean.parseBoolean(div.getChildNodes().item(d).getFirstChild().getNodeValue()));
						else if (div.getChildNodes().item(d).getNodeName().equals("team")) {
							Element team = (Element) div.getChildNodes().item(d);
							// Keeps the placeholder name unless a name element follows; rank and
							// style are parsed as doubles, so "<rank>high</rank>" fails with code
							// 5305.
							Team t = new Team("Imported Team");
							for (int p = 0; p < team.getChildNodes().getLength(); p++) {
								if (team.getChildNodes().item(p).getNodeName().equals("name")) t.setName(team.getChildNodes().item(p).getFirstChild().getNodeValue());
								else if (team.getChildNodes().item(p).getNodeName().equals("rank")) t.setRank(Double.parseDouble(team.getChildNodes().item(p).getFirstChild().getNodeValue()));
								else if (team.getChildNodes().item(p).getNodeName().equals("style")) t.setStyle(Double.parseDouble(team.getChildNodes().item(p).getFirstChild().getNodeValue()));
							}
							// Added only after all of its child elements have been applied.
							division.addTeam(t);
						}
					}
					// Added to the system only after all its teams are read, so a failure midway
					// leaves a partly built subleague unattached.
					league.addLeague(subleague);
				}
			}
			return league;
		} catch (SAXParseException e) {
			// SAXParseException extends SAXException, so this catch must come first to report the
			// line number; swapping them would make this branch unreachable.
			JOptionPane.showMessageDialog(null, "XML parsing error at or before line " + e.getLineNumber() + " in the file.  Check to be sure any special XML characters have been properly escaped. (Error code: 2201)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		} catch (SAXException e) {
			JOptionPane.showMessageDialog(null, "Unknown XML parsing error. (Error code: 2204)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		} catch (ParserConfigurationException e) {
			JOptionPane.showMessageDialog(null, "Could not initialize XML parser. (Error code: 2202)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Unknown I/O error. (Error code: 1202)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		} catch (NullPointerException e) {
			JOptionPane.showMessageDialog(null, "XML parsing error.  Check to be sure there are no empty elements in the input file. (Error code: 2203)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "XML parsing error.  Check to be sure every maxpoints, matches, rank and style value is a number. (Error code: 5305)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		}
		// Reached only after one of the caught exceptions has been reported.
		return null;
	}

	/**
	 * Mirrors parseLeague with a "cup" root and "round" elements, each round holding its own teams
	 * plus series length and randomize settings.
	 */
	public KnockoutTournament parseCup(File xmlfile) {
		DocumentBuilderFactory docfactory = DocumentBuilderFactory.newInstance();
		Sport footy = AssociationFootball.getInstance();
		try {
			// Do not resolve external entities or DTDs from the input file
			docfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docbuilder = docfactory.newDocumentBuilder();
			document = docbuilder.parse(xmlfile);
			Element docroot = document.getDocumentElement();
			docroot.normalize();
			
			// Checked before any domain object is built, so a league file leaves the cup field
			// untouched.
			if (!docroot.getNodeName().equals("cup")) {
				JOptionPane.showMessageDialog(null, "This is not a valid NSFS2 cup input file.  If this is an NSFS2 league input file, please use the Import NSFS2 League function. (Error code: 5303)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
				return null;
			}
			cup = new KnockoutTournament(footy);
			if (docroot.hasAttribute("maxpoints")) footy.setMaxRankPoints(Double.parseDouble(docroot.getAttribute("maxpoints")));
			for (int i = 0; i < docroot.getChildNodes().getLength(); i++) {
				if (docroot.getChildNodes().item(i).getNodeName().equals("name")) cup.setName(docroot.getChildNodes().item(i).getFirstChild().getNodeValue());
				else if (docroot.getChildNodes().item(i).getNodeName().equals("round")) {
					Element round = (Element) docroot.getChildNodes().item(i);
					// The round is given the cup at construction but is added to it only after all
					// its children are processed.
					Round r = new Round(cup, "Imported Round", footy);
					// "matches" sets the series length and "randomize" uses Boolean.parseBoolean,
					// so any value other than "true" gives false.
					for (int r2 = 0; r2 < round.getChildNodes().getLength(); r2++) {
						if (round.getChildNodes().item(r2).getNodeName().equals("name")) r.setName(round.getChildNodes().item(r2).getFirstChild().getNodeValue());
						else if (round.getChildNodes().item(r2).getNodeName().equals("matches")) r.setSeriesLength(Integer.parseInt(round.getChildNodes().item(r2).getFirstChild().getNodeValue()));
						else if (round.getChildNodes().item(r2).getNodeName().equals("randomize")) r.setRandomizeTeams(Boolean.parseBoolean(round.getChildNodes().item(r2).getFirstChild().getNodeValue()));
						else if (round.getChildNodes().item(r2).getNodeName().equals("team")) {
							Element team = (Element) round.getChildNodes().item(r2);
							Team t = new Team("Imported Team");
							for (int p = 0; p < team.getChildNodes().getLength(); p++) {
								if (team.getChildNodes().item(p).getNodeName().equals("name")) t.setName(team.getChildNodes().item(p).getFirstChild().getNodeValue());
								else if (team.getChildNodes().item(p).getNodeName().equals("rank")) t.setRank(Double.parseDouble(team.getChildNodes().item(p).getFirstChild().getNodeValue()));
								else if (team.getChildNodes().item(p).getNodeName().equals("style")) t.setStyle(Double.parseDouble(team.getChildNodes().item(p).getFirstChild().getNodeValue()));
							}
							// Added only after all of its child elements have been applied.
							r.addTeam(t);
						}
					}
					cup.addRound(r);
				}
			}
			return cup;
		} catch (SAXParseException e) {
			JOptionPane.showMessageDialog(null, "XML parsing error at or before line " + e.getLineNumber() + " in the file.  Check to be sure any special XML characters have been properly escaped. (Error code: 2201)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		} catch (SAXException e) {
			JOptionPane.showMessageDialog(null, "Unknown XML parsing error. (Error code: 2204)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		} catch (ParserConfigurationException e) {
			JOptionPane.showMessageDialog(null, "Could not initialize XML parser. (Error code: 2202)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Unknown I/O error. (Error code: 2102)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		} catch (NullPointerException e) {
			JOptionPane.showMessageDialog(null, "XML parsing error.  Check to be sure there are no empty elements in the input file. (Error code: 2203)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "XML parsing error.  Check to be sure every maxpoints, matches, rank and style value is a number. (Error code: 5305)", "NSFS2 file import error", JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}

	/**
	 * Indexed by DOM node type codes, which run from 1 (Element) to 12 (Notation); index 0 fills
	 * the unused slot.
	 */
	public static final String[] typeName = { "none", "Element", "Attr",
			"Text", "CDATA", "EntityRef", "Entity", "ProcInstr", "Comment",
			"Document", "DocType", "DocFragment", "Notation", };
	/**
	 * Aliases of the DOM node type codes, compared against getNodeType() in content, child and
	 * childCount.
	 */
	static final int ELEMENT_TYPE = Node.ELEMENT_NODE;
	static final int ATTR_TYPE = Node.ATTRIBUTE_NODE;
	static final int TEXT_TYPE = Node.TEXT_NODE;
	static final int CDATA_TYPE = Node.CDATA_SECTION_NODE;
	static final int ENTITYREF_TYPE = Node.ENTITY_REFERENCE_NODE;
	static final int ENTITY_TYPE = Node.ENTITY_NODE;
	static final int PROCINSTR_TYPE = Node.PROCESSING_INSTRUCTION_NODE;
	static final int COMMENT_TYPE = Node.COMMENT_NODE;
	static final int DOCUMENT_TYPE = Node.DOCUMENT_NODE;
	static final int DOCTYPE_TYPE = Node.DOCUMENT_TYPE_NODE;
	static final int DOCFRAG_TYPE = Node.DOCUMENT_FRAGMENT_NODE;
	static final int NOTATION_TYPE = Node.NOTATION_NODE;

	/**
	 * Elements named here appear as separate tree nodes in compressed mode; content() leaves them
	 * out so they are not shown twice.
	 */
	static String[] treeElementNames = { "league", "name", "season-id",
		"division", "team", "rank", "style" };

	/**
	 * Case-sensitive exact match by linear scan, so "Team" is not a tree element.
	 */
	boolean treeElement(String elementName) {
		for (int i = 0; i < treeElementNames.length; i++) {
			if (elementName.equals(treeElementNames[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each call to child creates a fresh wrapper, so wrappers are compared through their domNode
	 * rather than by identity.
	 */
	public class AdapterNode {
		Node domNode;

		public AdapterNode(Node node) {
			domNode = node;
		}

		/**
		 * Starts with the type label and adds the node name unless it begins with "#", as DOM's
		 * #text and #comment names do. In compress mode it adds the first line of content(); for
		 * example a team element whose trimmed content is "Foo\nBar" gives "Element: team Foo".
		 */
		public String toString() {
			String s = typeName[domNode.getNodeType()];
			String nodeName = domNode.getNodeName();
			if (!nodeName.startsWith("#")) {
				s += ": " + nodeName;
			}
			if (compress) {
				String t = content().trim();
				int x = t.indexOf("\n");
				if (x >= 0)
					t = t.substring(0, x);
				s += " " + t;
				return s;
			}
			// Reached only when compress is false, where the node's own value is shown in place of
			// its assembled content.
			if (domNode.getNodeValue() != null) {
				if (s.startsWith("ProcInstr"))
					s += ", ";
				else
					s += ": ";
				// Trim the value to get rid of NL's at the front
				String t = domNode.getNodeValue().trim();
				int x = t.indexOf("\n");
				if (x >= 0)
					t = t.substring(0, x);
				s += t;
			}
			return s;
		}

		/**
		 * Recursively flattens the children into display text. Non-tree elements are rewrapped in
		 * their tags, text is appended raw, entity references are expanded through their children,
		 * and CDATA is escaped inside a pre block. Comments and processing instructions are
		 * dropped.
		 */
		public String content() {
			String s = "";
			NodeList nodes = domNode.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				int type = node.getNodeType();
				AdapterNode adpt = new AdapterNode(node);
				if (type == ELEMENT_TYPE) {
					if (!treeElement(node.getNodeName())) {
						s += "<" + node.getNodeName() + ">";
						s += adpt.content();
						s += "</" + node.getNodeName() + ">";
					}
				} else if (type == TEXT_TYPE) {
					s += node.getNodeValue();
				} else if (type == ENTITYREF_TYPE) {
					s += adpt.content();
				} else if (type == CDATA_TYPE) {
					// Escape less-than signs and ampersands for HTML display
					StringBuffer str = new StringBuffer(node.getNodeValue());
					// After an insert, j skips the added characters so they are not scanned again.
					// For example, "a<b&c" becomes "a&lt;b&amp;c".
					for (int j = 0; j < str.length(); j++) {
						if (str.charAt(j) == '<') {
							str.setCharAt(j, '&');
							str.insert(j + 1, "lt;");
							j += "lt;".length();
						} else if (str.charAt(j) == '&') {
							str.setCharAt(j, '&');
							str.insert(j + 1, "amp;");
							j += "amp;".length();
						}
					}
					s += "<pre>" + str + "\n</pre>";
				}
			}
			return s;
		}

		/**
		 * Uses the same indexing as child(), so it follows the compress setting; returns -1 when
		 * the node is not found.
		 */
		public int index(AdapterNode child) {
			int count = childCount();
			for (int i = 0; i < count; i++) {
				AdapterNode n = this.child(i);
				if (child.domNode == n.domNode)
					return i;
			}
			return -1;
		}

		/**
		 * Without compress this is the raw DOM child at that index. With compress, the
		 * post-increment compares the count before raising it. For example, with children [#text,
		 * team, #text, name], index 1 skips team (count 0) and stops at name.
		 */
		public AdapterNode child(int searchIndex) {
			Node node = domNode.getChildNodes().item(searchIndex);
			if (compress) {
				// Return Nth displayable node
				int elementNodeIndex = 0;
				for (int i = 0; i < domNode.getChildNodes().getLength(); i++) {
					node = domNode.getChildNodes().item(i);
					if ((node.getNodeType() == ELEMENT_TYPE)
							&& (treeElement(node.getNodeName()))
							&& (elementNodeIndex++ == searchIndex)) {
						break;
					}
				}
			}
			return new AdapterNode(node);
		}

		/**
		 * Counts with the same rule as child(), so indexes 0 to count-1 line up with the nodes
		 * child() returns.
		 */
		public int childCount() {
			if (!compress)
				return domNode.getChildNodes().getLength();
			// Count only displayable nodes
			int count = 0;
			for (int i = 0; i < domNode.getChildNodes().getLength(); i++) {
				Node node = domNode.getChildNodes().item(i);
				if (node.getNodeType() == ELEMENT_TYPE
						&& treeElement(node.getNodeName())) {
					count++;
				}
			}
			return count;
		}
	}
}
