/*
 * Wraps a UrlNode for drag and drop. The node's type and whether it has a head are encoded as
 * parameters in the MIME type of a DataFlavor built for each instance. A drop target can then read
 * them from the flavor alone with getType and isTree.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.AgoEditBuffer;

import java.awt.datatransfer.DataFlavor;

//-------------------------------------------------------------------
//	class UrlNodeTransferable
//-------------------------------------------------------------------
/**
AgoTransferable that allows the dragging and dropping of UrlNode trees.
It also supports specialized parameters.
**/
public class UrlNodeTransferable extends AgoTransferable
{
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_TREE = "tree";

	public UrlNodeTransferable(UrlNode node)
	{
		DataFlavor flavor = AgoTransferable.URLNODE_FLAVOR;
		m_transferdata = node;
		AgoEditBuffer eb = new AgoEditBuffer();
		eb.append(flavor.getMimeType());
		addParam(eb, PARAM_TYPE, node.type, 0);
		// The tree parameter is 1 when the node has a head and 0 otherwise; isTree accepts only 1.
		addParam(eb, PARAM_TREE, node.getHead() == null ? 0 : 1, 0);
		m_flavor = new DataFlavor(eb.toString(), flavor.getHumanPresentableName());
	}

	public static int getType(DataFlavor flavor)
	{
		// Falls back to 0 when the parameter is absent.
		return getIntParam(flavor, PARAM_TYPE, 0);
	}

	public static boolean isTree(DataFlavor flavor)
	{
		return getIntParam(flavor, PARAM_TREE, 0) == 1;
	}
}
