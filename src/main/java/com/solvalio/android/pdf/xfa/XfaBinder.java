package com.solvalio.android.pdf.xfa;

import com.solvalio.android.logging.EngineLog;
import com.solvalio.android.util.XmlElement;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The binder takes in the XFA template and creates the corresponding structure
 * of XfaNode objects. It then processes an XFA data set and associates the XFA
 * nodes with the data nodes.
 */
public class XfaBinder {

	/**
	 * The root of the XFA template tree.
	 */
	public XfaNode root;

	/**
	 * Creates a new binder with the given template.
	 * 
	 * @param template
	 *            the template XML structure.
	 */
	public XfaBinder(XmlElement template) {
		root = new XfaNode(null, template, true);
	}

	/**
	 * Builds a dotted name from parent steps that end in a backslash, turning each backslash into
	 * a dot. For example, parent "a\" and name "b" give "a.b". The recursion stops at the first
	 * parent without a trailing backslash.
	 */
	private String resolvePath(FieldPath path, String name) {

		if (path != null) {
			if (path.getName().endsWith("\\")) {
				name = path.getName().replace('\\', '.') + name;
				return resolvePath(path.getParent(), name);
			} else {
				return name;
			}
		}

		return name;
	}

	/**
	 * The counts table maps each data element name to the index of its latest occurrence, starting
	 * at 0, so a second "item" sibling binds to instance 1. Each level gets a new table, so counts
	 * never carry across parents.
	 */
	private void bindChildren(XfaNode parent, XmlElement data, Hashtable counts) {

		// go through all the child data nodes and recurse down
		for (int i = 0; i < data.getChildCount(); i++) {

			XmlElement child = data.getChild(i);

			// keep track of the number of instances of this node
			Integer count = (Integer) counts.get(child.getName());
			if (count == null)
				count = new Integer(0);
			else
				count = new Integer(count.intValue() + 1);
			counts.put(child.getName(), count);

			bindNode(parent, child, count.intValue());
		}
	}

	/**
	 * Returns false when no template node matches; that data element's subtree is then left
	 * unbound.
	 */
	private boolean bindNode(XfaNode parent, XmlElement child, int count) {

		// find the corresponding XFA node based on name and instance count
		XfaNode node = parent.resolveChild(child, count);
		Hashtable subcounts = new Hashtable();
		if (node != null) {
			bindChildren(node, child, subcounts);
			return true;
		} else {
			EngineLog.log("NO MATCH - " + child.getName());
		}

		return false;
	}

	/**
	 * Resolves an XFA name path to the XFA node.
	 * 
	 * @param name
	 *            the name, optionally followed by an instance index such as
	 *            "field[2]".
	 * @return the XfaNode, or null if no match.
	 */
	public XfaNode resolve(String name) {
		return resolve(root, name);
	}

	/**
	 * "field[2]" resolves instance 2 of "field", and a name without brackets means instance 0. A
	 * non-numeric index or an empty name gives null.
	 */
	private XfaNode resolve(XfaNode node, String name) {
		int pos1 = name.indexOf('[');
		int pos2 = name.indexOf(']');

		int instance;
		if (pos1 != -1 && pos2 != -1 && pos2 > pos1) {

			try {
				instance = Integer.parseInt(name.substring(pos1 + 1, pos2));
				name = name.substring(0, pos1);
			} catch (Throwable t) {
				return null;
			}
		} else {
			instance = 0;
		}

		XfaNode child;
		if (name.length() > 0) {

			if (name.charAt(0) == '#') {

				// '#' prefix: look up the child by its element name
				child = node.getChild(name.substring(1), instance, false);
			} else {

				// otherwise look up the child by its name attribute
				child = node.findChild(name, instance, false);

			}
		} else {
			return null;
		}

		return child;
	}

	/**
	 * Resolves a name path to its XFA node.
	 * 
	 * @param name
	 *            the name path.
	 * @return the XFA node, or null if no match.
	 */
	public XfaNode resolve(FieldPath name) {

		// The parent is resolved first, then the last step under it. A step ending in a backslash
		// returns the parent's node unchanged, because it is merged into the dotted name of the
		// next step.
		XfaNode node;

		if (name.getParent() == null) {
			node = resolve(root, name.getName());
		} else {
			node = resolve(name.getParent());
			if (node != null) {
				if (!name.getName().endsWith("\\"))
					node = resolve(node, resolvePath(name.getParent(), name.getName()));
			}
		}

		return node;
	}

	/**
	 * Binds the given data set to the template. After this call, to retrieve
	 * the appropriate data node for a template node, the calling code can use
	 * resolve() and getData() on the template node.
	 * 
	 * @param dataRoot
	 *            the root element of the data set.
	 */
	public void bind(XmlElement dataRoot) {
		if (!bindNode(root, dataRoot, 0)) {

			// no direct match, so bind the data root to the first top level
			// subform
			Vector top = root.getChildren("subform");
			XfaNode topNode = (XfaNode) top.get(0);

			topNode.setData(dataRoot);
			bindChildren(topNode, dataRoot, new Hashtable());

		}
		// After the structural pass, fields using dataRef or global binding are bound against the
		// data root.
		root.bindData(dataRoot);
	}
}
