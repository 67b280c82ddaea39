/*
 * Resolves PDF destinations to a page plus view parameters, and strips references to a page that
 * is being removed. The constructor indexes the snapshot's pages by dictionary key and caches the
 * catalog's Dests dictionary and its Names/Dests name tree. resolveDestination handles explicit
 * arrays and D dictionaries directly. It looks up names and strings first in Dests, then in the
 * name tree, and both paths come back through resolveDestination. removeDestination edits
 * OpenAction and the name tree, walks the page tree twice with the two visitors, then drops the
 * page from the index.
 */
package com.solvalio.android.destinations;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.refs.AnnotationRefs;
import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfName;
import com.solvalio.android.pdf.objects.PdfNull;
import com.solvalio.android.pdf.objects.PdfObject;
import com.solvalio.android.pdf.objects.PdfReference;
import com.solvalio.android.pdf.objects.PdfString;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.android.pdfViewer.navigation.PageTreeWalker;
import com.solvalio.android.pdfViewer.navigation.ResolvedDestination;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class NamedDestinations {
	private PdfDictionary dests;
	private PdfDictionary namesDests;
	/**
	 * Maps each page dictionary key to its DocumentPage. lookupPage queries it with the
	 * PdfReference taken from a destination array, so keys must be equal to those references.
	 */
	private Hashtable pagesByKey = new Hashtable();

	public NamedDestinations(PdfDictionary catalog, DocumentSnapshot doc) {
		for (int i = 0; i < doc.pages.size(); ++i) {
			DocumentPage page = doc.getPage(i);

			pagesByKey.put(page.pageDictionary.getKey(), page);
		}

		// Either field stays null when the catalog lacks the entry; every lookup checks for null
		// before use.
		dests = (PdfDictionary) catalog.get("Dests");

		PdfDictionary pdfNamesDictionary = (PdfDictionary) catalog.get("Names");
		if (pdfNamesDictionary != null)
			namesDests = (PdfDictionary) pdfNamesDictionary.get("Dests");
	}

	/**
	 * Searches only the catalog's Dests dictionary; null means there is no Dests, no entry, or an
	 * entry that did not resolve.
	 */
	private ResolvedDestination lookupDestination(String name) {
		if (dests != null) {
			PdfObject dest = dests.get(name);
			if (dest != null)
				return resolveDestination(dest);
		}
		return null;
	}

	private ResolvedDestination searchNameTree(String name, PdfDictionary node) {
		/* Lookup Limits */
		PdfObject limitsObj = node.get("Limits");
		// Limits holds the smallest and largest key in this subtree, so a name outside that range
		// skips the whole node. The comparison uses String.compareTo, which orders by UTF-16 code
		// unit.
		if (limitsObj != null && limitsObj instanceof PdfArray) {
			PdfArray limits = (PdfArray) limitsObj;
			if (limits.size() >= 2) {
				String min = limits.get(0).stringValue();
				String max = limits.get(1).stringValue();

				if (name.compareTo(min) < 0 || name.compareTo(max) > 0)
					return null;
			}
		}

		/* Check Names */
		PdfArray names = (PdfArray) node.get("Names");
		if (names != null) {
			// Names alternates keys and values, and stopping before size - 1 ignores a trailing
			// key that has no value. Example: size 5 checks keys at 0 and 2 only.
			for (int i = 0; i < names.size() - 1; i += 2) {
				if (names.get(i).stringValue().equals(name)) {
					// A matching key returns at once, even when its value resolves to null; the
					// kids are then not searched.
					return resolveDestination(names.get(i + 1));
				}
			}
		}

		/* Check Kids - if the Names key did not directly match */
		PdfArray kids = (PdfArray) node.get("Kids");
		if (kids != null) {
			// Depth-first over kids in array order; the first non-null result wins.
			for (int i = 0; i < kids.size(); ++i) {
				PdfDictionary kid = (PdfDictionary) kids.get(i);
				ResolvedDestination rd = searchNameTree(name, kid);
				if (rd != null)
					return rd;
			}
		}

		return null;
	}

	/**
	 * Deletes the key/value pairs whose destination targets pdfPage, in this node and in every
	 * descendant. The target is compared to pdfPage by identity (==).
	 */
	private static void removeDestinationRefs(PdfDictionary nameTree, PdfDictionary pdfPage) {
		PdfArray names = (PdfArray) nameTree.get("Names");
		if (names != null) {
			for (int i = 0; i < names.size(); i += 2) {
				PdfObject destObj = names.get(i + 1);
				PdfObject destRefObj = null;
				if (destObj instanceof PdfArray) {
					destRefObj = ((PdfArray) destObj).get(0);
				} else if (destObj instanceof PdfDictionary) {
					PdfArray destArr = (PdfArray) ((PdfDictionary) destObj).get("D");
					if (destArr != null) {
						destRefObj = destArr.get(0);
					}
				}

				if (destRefObj == pdfPage) {
					// Removing index i twice drops the key and then the value that shifted into
					// its place, and i -= 2 makes the next pass recheck i. Example: with pairs at
					// 0..5 and a match at 2, indices 2 and 3 go, old index 4 becomes 2, and it is
					// checked next.
					names.remove(i);
					names.remove(i);
					i -= 2;
				}
			}
		}

		PdfArray kids = (PdfArray) nameTree.get("Kids");
		if (kids != null) {
			for (int i = 0; i < kids.size(); ++i) {
				PdfDictionary kid = (PdfDictionary) kids.get(i);
				removeDestinationRefs(kid, pdfPage);
			}
		}
	}

	/**
	 * Only a non-empty array is cleared, when its first element (the page reference) is not in
	 * availablePages. Named and string destinations are left untouched.
	 */
	public static void clearUnlistedDestination(PdfDictionary action, String destKey, Set<PdfReference> availablePages) {
		PdfObject destObj = action.get(destKey);
		if (destObj != null && destObj instanceof PdfArray && ((PdfArray) destObj).size() > 0 && !availablePages.contains(((PdfArray) destObj).get(0))) {
			action.put(destKey, new PdfNull());
		}
	}

	public static void clearActionDestinations(PdfObject actionObj, Set<PdfReference> availablePages) {
		if (actionObj != null && actionObj instanceof PdfDictionary) {
			PdfDictionary action = (PdfDictionary) actionObj;
			// Only GoTo actions have their D cleared. Every action is expected to carry an S name,
			// because the cast result is used without a null check.
			if (((PdfName) action.get("S")).equalsName("GoTo")) {
				clearUnlistedDestination(action, "D", availablePages);
			}

			// Next may hold one action or an array of actions, and recursion follows the whole
			// chain. Array entries are cast to PdfDictionary.
			PdfObject next = action.get("Next");
			if (next != null) {
				if (next instanceof PdfDictionary) {
					clearActionDestinations(next, availablePages);
				} else if (next instanceof PdfArray) {
					PdfArray nextArr = (PdfArray) next;
					for (int j = 0; j < nextArr.size(); ++j) {
						clearActionDestinations((PdfDictionary) nextArr.get(j), availablePages);
					}
				}
			}
		}
	}

	public static double[] parseDestinationArray(PdfArray destArray, float pageWidth, float pageHeight) {
		int type = -1; /* 0 = /XYZ, 1 = /Fit, 2 = /FitH, 3 = /FitV, 4 = /FitB, 5 = /FitBH, 6 = /FitBV, 7 = /FitR */

		int left = -1;
		int top = -1;
		double zoom = -1.0;

		// The array length chooses the form: 2 for Fit/FitB, 3 for the one-coordinate fits, 5 for
		// XYZ, 6 for FitR. Any other length, or a mode that does not belong to its length, returns
		// null.
		if (destArray.size() == 2) {
			PdfObject modeObj = destArray.get(1);
			if (modeObj != null && modeObj instanceof PdfName) {
				String mode = modeObj.stringValue();
				if (StringUtils.matches(mode, "Fit")) {
					type = 1;
				} else if (StringUtils.matches(mode, "FitB")) {
					type = 4;
				}
			}
		} else if (destArray.size() == 3) {
			PdfObject modeObj = destArray.get(1);
			if (modeObj != null) {
				String mode = modeObj.stringValue();
				PdfObject posObj = destArray.get(2);
				if (StringUtils.matches(mode, "FitH")) {
					type = 2;
					// A missing coordinate stays at -1, and the same holds in the branches below.
					if (posObj != null)
						top = posObj.intValue();
				} else if (StringUtils.matches(mode, "FitV")) {
					type = 3;
					if (posObj != null)
						left = posObj.intValue();
				} else if (StringUtils.matches(mode, "FitBH")) {
					type = 5;
					if (posObj != null)
						top = posObj.intValue();
				} else if (StringUtils.matches(mode, "FitBV")) {
					type = 6;
					if (posObj != null)
						left = posObj.intValue();
				}
			}
		} else if (destArray.size() == 5) {
			PdfObject modeObj = destArray.get(1);
			if (modeObj != null && StringUtils.matches(modeObj.stringValue(), "XYZ")) {
				type = 0;

				PdfObject leftObj = destArray.get(2);
				if (leftObj != null)
					left = leftObj.intValue();

				PdfObject topObj = destArray.get(3);
				if (topObj != null)
					top = topObj.intValue();

				PdfObject zoomObj = destArray.get(4);
				if (zoomObj != null)
					zoom = zoomObj.doubleValue();
			}
		} else if (destArray.size() == 6) {
			PdfObject modeObj = destArray.get(1);
			if (modeObj != null && StringUtils.matches(modeObj.stringValue(), "FitR")) {
				type = 7;

				// FitR is [page /FitR left bottom right top]. Only left (index 2) and top (index
				// 5) are read, and PdfNull entries also leave them at -1.
				PdfObject leftObj = destArray.get(2);
				if (leftObj != null && !(leftObj instanceof PdfNull))
					left = leftObj.intValue();

				PdfObject topObj = destArray.get(5);
				if (topObj != null && !(topObj instanceof PdfNull))
					top = topObj.intValue();
			}
		}

		// Element 0 is the type code, followed by the values that type uses. Example: [ref /FitH
		// 700] gives {2, 700}, and [ref /XYZ 10 20 0] gives {0, 10, 20, 0.0}.
		if (type == 1 || type == 4)
			return new double[] { type };
		if (type == 2 || type == 5)
			return new double[] { type, top };
		if (type == 3 || type == 6)
			return new double[] { type, left };
		if (type == 0 || type == 7)
			return new double[] { type, left, top, zoom };

		// Return null if we didn't match a destination
		return null;
	}

	/**
	 * Returns null unless pageRef is a PdfReference still present in pagesByKey, so a removed or
	 * unknown page never resolves.
	 */
	private DocumentPage lookupPage(PdfObject pageRef) {
		DocumentPage rp = null;
		if (pageRef instanceof PdfReference) {
			rp = (DocumentPage) pagesByKey.get(pageRef);
		}
		return rp;
	}

	/**
	 * Arrays and D dictionaries resolve only when their first element is a known page and the
	 * array parses. Names and strings go through Dests and then the name tree. Any other type, or
	 * any failed step, returns null.
	 */
	public ResolvedDestination resolveDestination(PdfObject destObj) {
		DocumentPage rp;
		ResolvedDestination rd = null;
		if (destObj instanceof PdfArray) {
			PdfArray destArray = (PdfArray) destObj;
			rp = lookupPage(destArray.getRaw(0));
			double[] dest = null;
			if (rp != null)
				dest = parseDestinationArray(destArray, rp.getWidth(), rp.getHeight());
			if (rp != null && dest != null)
				rd = new ResolvedDestination(rp, dest);
		} else if (destObj instanceof PdfDictionary) {
			PdfArray destArray = (PdfArray) ((PdfDictionary) destObj).get("D");
			if (destArray != null) {
				rp = lookupPage(destArray.getRaw(0));
				double[] dest = null;
				if (rp != null)
					dest = parseDestinationArray(destArray, rp.getWidth(), rp.getHeight());
				if (rp != null && dest != null)
					rd = new ResolvedDestination(rp, dest);
			}

		} else if (destObj instanceof PdfName) {
			String name = destObj.stringValue();
			rd = lookupDestination(name);

			// The name tree is searched only when Dests gave no result.
			if (rd == null && namesDests != null) {
				rd = searchNameTree(name, namesDests);
			}
		} else if (destObj instanceof PdfString) {
			String name = destObj.stringValue();
			rd = lookupDestination(name);

			if (rd == null && namesDests != null) {
				rd = searchNameTree(name, namesDests);
			}
		}
		return rd;
	}

	/**
	 * root supplies OpenAction and Names, while catalog is what gets walked. The page is removed
	 * from pagesByKey last, so later resolveDestination calls return null for it.
	 */
	public void removeDestination(PdfDictionary root, PdfDictionary pdfPage, PdfDictionary catalog, int pageIndex) throws PdfException {
		PdfObject openActionObj = root.getRaw("OpenAction");
		if (openActionObj instanceof PdfArray) {
			// An OpenAction array aimed at the page is removed outright; an action dictionary is
			// handed to AnnotationRefs.replaceRef.
			if (((PdfArray) openActionObj).get(0) == pdfPage)
				root.remove("OpenAction");
		} else if (openActionObj instanceof PdfDictionary) {
			AnnotationRefs.replaceRef(root, "OpenAction", (PdfDictionary) openActionObj, pdfPage);
		}

		PdfDictionary pdfNamesDictionary = (PdfDictionary) root.get("Names");
		if (pdfNamesDictionary != null) {
			PdfDictionary namesDict = (PdfDictionary) pdfNamesDictionary.get("Dests");
			if (namesDict != null) {
				removeDestinationRefs(namesDict, pdfPage);
			}
		}

		// DestinationNameCollector fills this set with every page reference in the tree, including
		// pdfPage if it is still there. Removing pdfPage before the second walk makes the cleaner
		// null out links into it.
		HashSet availablePages = new HashSet();
		PageTreeWalker.walk(catalog, new DestinationNameCollector(this, availablePages));
		availablePages.remove(pdfPage.getRef());

		PageTreeWalker.walk(catalog, new AnnotationDestinationCleaner(this, availablePages));

		pagesByKey.remove(pdfPage.getKey());
	}

}
