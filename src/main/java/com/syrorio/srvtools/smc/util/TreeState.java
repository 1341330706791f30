package com.syrorio.srvtools.smc.util;

import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Stores the expanded and selection state of a tree. Allows to store the tree
 * state before the tree is altered and to restore the old states after the tree
 * has changed.
 * 
 */
public class TreeState
{
  final static String THIS = "TreeState";
 
  private static final boolean TRACE_ON = false;
  private static final boolean DEBUG_ON = false;

  /**
   * Paths are stored as the toString values of their nodes, root first. This lets the state be
   * reapplied to a model rebuilt with new node objects. Matching uses string equality, so among
   * siblings with equal text the first one wins.
   */
  private String m_selectionStrings[][];
  private String m_expansionStrings[][];

  /**
   * Creates a TreeState object and stores the initial state of the passed in
   * tree.
   * 
   * @param aTree
   *          The tree to work with.
   */
  public TreeState(JTree aTree)
  {
    saveSelection(aTree);
    saveExpansion(aTree);
  }

  /**
   * Stores the current selection of the passed in tree. May be called several
   * times if needed.
   */
  public void saveSelection(JTree aTree)
  {
    TreePath[] selectionPaths = aTree.getSelectionPaths();
    if (selectionPaths == null)
    {
      // null means nothing was selected; restoreSelection then returns false.
      m_selectionStrings = null;
    }
    else
    {
      int pathCount = selectionPaths.length;
      m_selectionStrings = new String[pathCount][];
      for (int i = 0; i < pathCount; i++)
      {
        m_selectionStrings[i] = toString(selectionPaths[i]);
      }
    }
  }

  /**
   * Stores the expansion state of the passed in tree.
   */
  private void saveExpansion(JTree aTree)
  {
    ArrayList expandedPaths = new ArrayList();
    TreeModel treeModel = aTree.getModel();

    // If the root itself is collapsed, nothing below it is visited and no expansion is stored.
    TreePath rootPath = new TreePath(treeModel.getRoot());

    saveExpansion(aTree, treeModel, rootPath, expandedPaths);
    int pathCount = expandedPaths.size();
    m_expansionStrings = new String[pathCount][];
    for (int i = 0; i < pathCount; i++)
    {
      TreePath currentPath = (TreePath)expandedPaths.get(i);
      m_expansionStrings[i] = toString(currentPath);
    }
  }

  /**
   * Traverses one level of nodes beginning with the passed in parent path.
   * Checks if the passed in parent path is expanded. If so, store the passed in
   * parent path, get all child nodes of it's related node and recursively call
   * this method with the path of each child node as the new parent path.
   */
  private void saveExpansion(JTree aTree, TreeModel referenceTreeModel,
      TreePath aParentPath, ArrayList expandedPaths)
  {
    if (aTree.isExpanded(aParentPath))
    {
      // A parent is recorded before its descendants, so restore expands outer nodes first.
      // Collapsed subtrees are not descended into, so expanded nodes below a collapsed ancestor
      // are not recorded.
      expandedPaths.add(aParentPath);

      Object parent = aParentPath.getLastPathComponent();
      int childCount = referenceTreeModel.getChildCount(parent);
      for (int i = 0; i < childCount; i++)
      {
        Object child = referenceTreeModel.getChild(parent, i);
        TreePath childPath = aParentPath.pathByAddingChild(child);
        saveExpansion(aTree, referenceTreeModel, childPath, expandedPaths);
      }
    }
  }

  /**
   * Restores the old state of the given tree. This will be done by first
   * setting the expansion state and then the selection state.
   * 
   * @param aTree
   *          The tree to restore the state for.
   * @return true if stored selection exists and was restored.
   */
  public boolean restoreState(JTree aTree)
  {
    restoreExpansion(aTree);
    return restoreSelection(aTree);
  }

  /**
   * Selects the first previously saved node that still exists in the passed
   * in tree.
   * 
   * @return true if stored selection exists and was restored.
   */
  private boolean restoreSelection(JTree aTree)
  {
    if (m_selectionStrings != null)
    {
      TreeModel model = aTree.getModel();
      // Only the first saved path that still resolves is selected, so a multi-selection comes back
      // as a single one.
      for (int i = 0; i < m_selectionStrings.length; i++)
      {
        TreePath correspondingPath = toPath(model, m_selectionStrings[i]);
        if (correspondingPath != null)
        {
          aTree.setSelectionPath(correspondingPath);

          return true;
        }
      }
    }

    return false;
  }

  /**
   * Expands all nodes, previously stored, in the passed in tree.
   */
  private void restoreExpansion(JTree aTree)
  {
    if (m_expansionStrings != null)
    {
      TreeModel model = aTree.getModel();
      for (int i = 0; i < m_expansionStrings.length; i++)
      {
        TreePath correspondingPath = toPath(model, m_expansionStrings[i]);
        if (correspondingPath != null)
        {
          // Paths that no longer resolve are skipped without notice.
          aTree.expandPath(correspondingPath);
        }
      }
    }
  }

  /**
   * Creates a string array of a given TreePath.
   */
  private static String[] toString(TreePath aTreePath)
  {
    int pathLength = aTreePath.getPathCount();
    String[] tempArray = new String[pathLength];

    for (int i = 0; i < pathLength; i++)
    {
      tempArray[i] = aTreePath.getPathComponent(i).toString();
    }

    return tempArray;
  }

  /**
   * Creates a TreePath that corresponds to a given string array.
   */
  private static TreePath toPath(TreeModel model, String[] components)
  {
    // Returns null when the array is empty, when the root text differs, or when any step has no
    // child with the stored text.
    if (components.length == 0) return null;

    Object root = model.getRoot();
    if (!components[0].equals(root.toString())) return null;

    Object[] nodes = new Object[components.length];
    Object parent = root;
    nodes[0] = root;
    for (int i = 1; i < components.length; i++)
    {
      Object child = findChild(model, parent, components[i]);
      if (child == null) return null;
      nodes[i] = child;
      parent = child;
    }
    return new TreePath(nodes);
  }

  /**
   * Finds a child node for a given parent node from the passed in model.
   */
  private static Object findChild(TreeModel model, Object parent,
      String childString)
  {
    int childCount = model.getChildCount(parent);
    for (int i = 0; i < childCount; i++)
    {
      Object child = model.getChild(parent, i);
      if (childString.equals(child.toString()))
      {
        return child;
      }
    }

    return null;
  }

  private void dp(String s)
  {
    Debug.println(THIS + " --- " + s);
  }

}
