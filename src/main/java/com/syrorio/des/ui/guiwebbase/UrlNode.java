package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.TreeNode;

import java.net.URL;

//-------------------------------------------------------------------
//	UrlNode
//-------------------------------------------------------------------
/**
Describes a tree node identified by a URL, providing a name and a type.
**/
public class UrlNode extends TreeNode
{
	public URL url;
	public String name;
	public int type;

	//-------------------------------------------------------------------
	//	constructor
	//-------------------------------------------------------------------

	public UrlNode(int type, URL url, String name)
	{
		// Values are stored as given, with no null checks; type is also written into the drag
		// flavor by UrlNodeTransferable.
		this.type = type;
		this.url = url;
		this.name = name;
	}
}
