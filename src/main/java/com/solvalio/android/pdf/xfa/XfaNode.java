package com.solvalio.android.pdf.xfa;

import com.solvalio.android.util.XmlElement;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One node of the template tree: a container or field element, its bound data element, and its
 * child nodes indexed both by name attribute and by element name.
 */
public class XfaNode {

	/**
	 * Lower-case element names whose children are indexed when the node is created; fields are
	 * created but never indexed.
	 */
	private static HashSet containerNames = new HashSet();
	static {
		containerNames.add("subform");
		containerNames.add("subformset");
		containerNames.add("area");
		containerNames.add("exclgroup");
		containerNames.add("pageset");
		containerNames.add("pagearea");
	}

	private XmlElement templateNode;
	private XmlElement dataNode;
	private Hashtable childrenByNameAttr;
	private Hashtable childrenByName;
	private XfaNode parent;

	public XfaNode(XfaNode parent, XmlElement template, boolean index) {
		this.templateNode = template;
		this.parent = parent;
		if (index)
			indexChildren();
	}

	/**
	 * Looks up a child by its name attribute. If there are fewer than instance+1 candidates, deep
	 * creates a new instance from the first match's template. Otherwise the last match is returned
	 * when instance exceeds this node's occur max, and null when it does not. With checkMatch,
	 * children bound with match="none" do not count as instances.
	 */
	private XfaNode findChild(String path, int instance, boolean deep, boolean checkMatch) {

		// if the path matches a name exactly, return that
		Vector matches = null;
		if (childrenByNameAttr != null) {

			matches = (Vector) childrenByNameAttr.get(path);
			if (matches != null) {

				Vector candidates = matches;
				if (checkMatch)
					candidates = filterBound(matches);

				if (candidates.size() > instance)
					return (XfaNode) candidates.get(instance);
				else if (deep)
					return findBoundChild(path, ((XfaNode) matches.get(0)).templateNode);
				else if (getOccurMax(templateNode) < instance)
					return (XfaNode) matches.get(matches.size() - 1);
				else
					return null;
			}
		}

		// else see if any of the children have matches
		if (childrenByName != null) {
			// Without a direct match the search goes depth-first through all children. The index
			// runs across subtrees: instance 3 with 2 matches in the first child becomes 1 in the
			// next.
			Enumeration vals = childrenByName.elements();
			while (vals.hasMoreElements()) {

				Vector kids = (Vector) vals.nextElement();
				for (int i = 0; i < kids.size(); i++) {
					XfaNode kid = (XfaNode) kids.get(i);

					XfaNode match = kid.findChild(path, instance, deep, checkMatch);
					if (match != null)
						return match;

					instance -= kid.countNamed(path);
				}
			}
		}
		return null;
	}

	/**
	 * An occur max of -1 means unbounded. If this node is full, a new sibling of this node is made
	 * in the parent and the path is looked for there. Returns null when both are at their limit.
	 */
	private XfaNode findBoundChild(String path, XmlElement template) {

		XfaNode child = null;

		// create the child if its template still allows another instance
		int occur = getOccurMax(template);
		int count = countMatches(template);
		if (occur == -1 || count < occur) {

			child = createChild(template, true);

		} else if (parent != null) {

			// otherwise create another instance of this node in the parent and
			// look there
			occur = parent.getOccurMax(templateNode);
			count = parent.countMatches(templateNode);
			if (occur == -1 || count < occur) {
				XfaNode peer = parent.createChild(templateNode, true);
				child = peer.findChild(path, 0, true);
			}
		}

		return child;
	}

	/**
	 * Creates the table on first use, so callers must store the returned table.
	 */
	private Hashtable addToTable(Hashtable table, String name, XfaNode val) {
		if (table == null)
			table = new Hashtable();
		Vector list = (Vector) table.get(name);
		if (list == null) {
			list = new Vector();
			table.put(name, list);
		}
		list.add(val);
		return table;
	}

	/**
	 * Only returns nodes which map to data.
	 * 
	 * @param templateNodes
	 *            the nodes to filter.
	 * @return the nodes whose binding is not "none", or null if the input is
	 *         null.
	 */
	private Vector filterBound(Vector templateNodes) {

		if (templateNodes != null) {

			Vector bound = new Vector();
			for (int i = 0; i < templateNodes.size(); i++) {

				XfaNode child = (XfaNode) templateNodes.get(i);
				if (isBound(child))
					bound.add(child);
			}

			return bound;
		}

		return null;
	}

	/**
	 * A node without a bind element counts as bound.
	 */
	private boolean isBound(XfaNode node) {
		XmlElement bind = node.templateNode.getChildNamed("bind");
		return bind == null || !"none".equalsIgnoreCase(bind.getAttribute("match"));
	}

	private void bindChildren(String key, XmlElement data) {
		Vector children = (Vector) childrenByName.get(key);
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				XfaNode child = (XfaNode) children.get(i);
				child.bindData(data);
			}
		}
	}

	/**
	 * A missing occur element or max attribute means one instance.
	 */
	private int getOccurMax(XmlElement template) {
		XmlElement occur = template.getChildNamed("occur");
		if (occur != null)
			return occur.getAttributeInt("max", 1);
		return 1;
	}

	/**
	 * Walks dot-separated element names starting from node, skipping "$record" steps:
	 * "$record.a.b" looks up a, then b. Returns null at the first missing step.
	 */
	private XmlElement lookupPath(String path, XmlElement node) {

		StringTokenizer tok = new StringTokenizer(path, ".");
		while (tok.hasMoreTokens()) {

			String name = tok.nextToken();
			if (name.equalsIgnoreCase("$record"))
				continue;

			node = lookupChild(name, node);
			if (node == null)
				return null;
		}

		return node;
	}

	/**
	 * Counts existing children made from a template like this one, keyed by its name attribute if
	 * present, else by element name.
	 */
	private int countMatches(XmlElement template) {
		String name = template.getAttribute("name");
		Vector matches;
		if (name != null) {
			matches = (Vector) childrenByNameAttr.get(name);
		} else {
			String key = template.getName();
			matches = (Vector) childrenByName.get(key);
		}
		return matches != null ? matches.size() : 0;
	}

	private XmlElement lookupChild(String path, XmlElement node) {
		return node.getChildNamed(path);
	}

	public int countNamed(String name) {
		if (childrenByNameAttr != null) {
			Vector list = (Vector) childrenByNameAttr.get(name);
			if (list != null)
				return list.size();
		}
		return 0;
	}

	/**
	 * Data names starting with '#' match by element name, others by name attribute, creating
	 * template instances as needed. The data is attached only if the node is bound.
	 */
	public XfaNode resolveChild(XmlElement data, int instance) {

		XfaNode child;
		if (data.getName().charAt(0) == '#') {
			child = getChild(data.getName().substring(1), instance, true);
		} else {
			// try to resolve it directly or else create the template node and
			// all below
			child = findChild(data.getName(), instance, true, true);
		}

		if (child != null && isBound(child))
			child.dataNode = data;

		return child;
	}

	/**
	 * The child is indexed by its "Name" attribute when present, and always by element name.
	 */
	public XfaNode createChild(XmlElement template, boolean index) {

		XfaNode child = new XfaNode(this, template, index);
		String name = template.getAttribute("Name");
		if (name != null)
			childrenByNameAttr = addToTable(childrenByNameAttr, name, child);
		childrenByName = addToTable(childrenByName, template.getName(), child);
		return child;
	}

	/**
	 * Follows the same fallback rules as findChild, but keyed by element name and only among
	 * direct children.
	 */
	public XfaNode getChild(String name, int instance, boolean deep) {

		if (childrenByName == null) {
			return null;
		} else {

			// otherwise if we have an existing kid, use that
			Vector matches = (Vector) childrenByName.get(name);
			if (matches != null) {
				if (matches.size() > instance)
					return (XfaNode) matches.get(instance);
				else if (deep)
					return findBoundChild(name, ((XfaNode) matches.get(0)).templateNode);
				else if (getOccurMax(templateNode) < instance)
					return (XfaNode) matches.get(matches.size() - 1);
				else
					return null;
			}
		}

		return null;
	}

	/**
	 * Looks at the immediate children of this tree and creates nodes for the
	 * container elements, which are indexed in turn, and for the fields.
	 */
	public void indexChildren() {

		// Children with a null name are skipped; container names compare case-insensitively.
		for (int i = 0; i < templateNode.getChildCount(); i++) {
			XmlElement template = templateNode.getChild(i);
			if (template.getName() != null) {
				if (containerNames.contains(template.getName().toLowerCase()))
					createChild(template, true);
				else if ("field".equalsIgnoreCase(template.getName()))
					createChild(template, false);
			}
		}
	}

	public void setData(XmlElement data) {
		this.dataNode = data;
	}

	public XmlElement getTemplate() {
		return templateNode;
	}

	public XfaNode findChild(String path, int instance, boolean deep) {
		return findChild(path, instance, deep, false);
	}

	public Vector getChildren(String name) {
		return (Vector) childrenByName.get(name);
	}

	/**
	 * Binds the data node to the child fields and then recurses down the data
	 * tree looking for nearby bound nodes.
	 */
	public void bindData(XmlElement data) {
		if (childrenByName == null || childrenByName.size() == 0)
			return;

		// first bind all the direct fields out
		Vector fields = (Vector) childrenByName.get("field");
		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {

				XfaNode field = (XfaNode) fields.get(i);
				// Fields already bound during name matching keep their data.
				if (field.dataNode == null) {

					XmlElement bind = field.templateNode.getChildNamed("bind");
					if (bind != null) {
						// if the field uses DataRef, then look up the data
						// node by its ref path
						if ("dataref".equalsIgnoreCase(bind.getAttribute("match"))) {

							String path = bind.getAttribute("ref");
							if (path != null)
								field.dataNode = lookupPath(path, data);
						}
						// if the field uses global, then bind the named node
						if ("global".equalsIgnoreCase(bind.getAttribute("match"))) {

							// A global field binds to the data child named like the field's name
							// attribute.
							String path = field.getTemplate().getAttributeValue("name").toString();
							field.dataNode = lookupChild(path, data);
						}
					}
				}
			}
		}

		// then bind anything inside this tree
		bindChildren("subform", data);
		bindChildren("subformset", data);
		bindChildren("area", data);
		bindChildren("exclgroup", data);
	}

	public XmlElement getData() {
		return dataNode;
	}

	@Override
	public String toString() {

		StringBuffer buf = new StringBuffer("[Template - ");

		String name = templateNode.getAttribute("Name");
		if (name != null)
			buf.append(name);
		else
			buf.append(templateNode.getName());

		buf.append(", Data - ");
		if (dataNode == null)
			buf.append("null");
		else
			buf.append(dataNode.getName());

		buf.append("]");

		return buf.toString();
	}
}
