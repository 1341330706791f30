/*
 * Adjusts each level of metadata handed to mungeMetaData by the recursive store. It can sort
 * children by Name, and in a package context it can reduce the listing to packages plus two added
 * entries. Deployed-object entries are always removed. The constructor fixes the package context
 * once from the parent cursor, by Type 3 or by a package content type. mungeMetaData combines that
 * context with the SORT_META and MUNGE_PACKAGES option bits. The other interface methods return
 * null property proxies and child URLs and allow recursion on every node.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.TreeNode;
import com.syrorio.rt.util.UUID;
import com.syrorio.rts.rtsutil.RecursiveMDStoreInterface;
import com.syrorio.shr.mime.MimeType;

import java.net.URL;

public class PvdWebbaseContentsHelper implements RecursiveMDStoreInterface
{
	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------

	public static final int SORT_META = 					1;
	/**
	 * Bit values OR-ed into the options argument; PvdWebbaseContents maps its own option bits onto
	 * these.
	 */
	public static final int MUNGE_PACKAGES = 				2;

	// Context codes
	private static final int PACKAGES =      		1;
	
	// -------------------------------------------------------------------------
	// Members
	// -------------------------------------------------------------------------

	private int m_options;
	/**
	 * Zero unless the constructor detects a package context, in which case it is PACKAGES.
	 */
	private int m_context;
	
	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	
	PvdWebbaseContentsHelper(int options, DataCursor cursor)
	{
		m_options = options;

		// A null cursor leaves m_context at zero, so mungePackages never runs.
		if ( cursor != null )
		{
			int type = PvdLeftPaneSimple.getType( cursor );
			// Type 3 is the code PvdLeftPaneSimple stores on its agents row, so that folder is
			// treated as a package listing.
			if ( type == 3 )
				m_context = PACKAGES;
			else {
				// Otherwise detect packages by their content type
				String contentType = (String) cursor.getProperty( "Content-Type" );
				if ( isPackage( contentType ) )
					m_context = PACKAGES;
			}
		}

	}

	// -------------------------------------------------------------------------
	// RecursiveMDStoreInterface methods
	// -------------------------------------------------------------------------

	public void mungeMetaData(TreeNode root)
	{
		// Sorting runs first, so the two entries mungePackages puts at the head stay on top
		// instead of being sorted in.
		if ( (m_options & SORT_META) > 0 )
			AgMetaData.sortChildren( root, "Name" );

		// Context must be packages AND flag should be on
		if ( (m_context & PACKAGES) > 0 )
			if ( (m_options & MUNGE_PACKAGES) > 0 )
				mungePackages( root );

		// Always munge out deployment keys. They should not be shown.
		mungeDeployedObjs( root );
	}
	
	/**
	 * Returns null for every name.
	 */
	public Object getPropertyProxy(DataCursor cursor, String name)
	{
		return null;
	}

	public URL getChildURL(URL parentURL, DataCursor child)
	{
		// null means automatically append to the parent.
		return null;
	}
	
	public boolean canRecurse( DataCursor cursor )
	{
        // Every node may recurse; depth is limited only by the level count the store was built
        // with.
        return true;

	}

	// -------------------------------------------------------------------------
	// Private methods
	// -------------------------------------------------------------------------
	
	private void mungeDeployedObjs(TreeNode root)
	{
		TreeNode node = root.getHead();
		TreeNode save;
		
		while( node != null )
		{
			// The next sibling is saved before a possible removal, so unlinking the current node
			// does not end the walk.
			save = node.getNext();

			AgMetaData meta = (AgMetaData)node;
			String contentType = (String) meta.getProperty( "Content-Type" );

			if ( isDeployedObj( contentType ) )
				root.removeChild( node );

			node = save;
		}
	}

	/**
	 *  We use the following naming conventions:
		*
		* Package
		*		Content-Type:  text/x-silver-package
		*		UUID:          <uuid>
		*
		* Package_contents
		* 	Name:          Package contents
		*     Content-Type:  text/x-silver-package-contents
		*
		* Package_and_subpackages
		* 	Name:          Package and subpackages
		*     Content-Type:  text/x-silver-package-contents-recursive
		*/
	private void mungePackages(TreeNode root)
	{
		TreeNode node = root.getHead();
		TreeNode save;
		
		while( node != null )
		{
			save = node.getNext();

			AgMetaData meta = (AgMetaData)node;
			String contentType = (String) meta.getProperty( "Content-Type" );

			// Non-package children are removed, leaving only packages.
			if ( !isPackage( contentType ) ) {
				root.removeChild( node );
				node = save;
			}
			else {
				// Each kept package gets a fresh UUID on every call, so its UUID differs from one
				// load to the next.
				String packageID = UUID.generate().toString();
				meta.setProperty( "UUID", packageID );
				node = node.getNext();
			}
		}

		AgMetaData packageContents = new AgMetaData();
		packageContents.setProperty( "Name", "Package contents" );
		packageContents.setProperty( "Content-Type", "text/x-silver-package-contents");

		AgMetaData recursiveContents = new AgMetaData();
		recursiveContents.setProperty( "Name", "Package and subpackages" );
		recursiveContents.setProperty( "Content-Type", "text/x-silver-package-contents-recursive");

		// Add the package stuff - at top.
		root.appendHead( recursiveContents );
		// appendHead puts a node first, so adding the recursive entry before this one leaves
		// "Package contents" first and "Package and subpackages" second, ahead of all packages.
		root.appendHead( packageContents );

	}

	// -------------------------------------------------------------------------
	// Local methods 
	// -------------------------------------------------------------------------
	
	private boolean isPackage(String contentType)
	{
		// The type is normalized by MimeType.getExactType before an exact comparison; the
		// constant-first equals gives false for a null result.
		contentType = MimeType.getExactType( contentType );

		if ( "text/x-silver-package".equals( contentType ) )
			return true;

		return false;
	}

	private boolean isDeployedObj(String contentType)
	{
		boolean isDepl = false;
		
		// A null content type counts as not deployed.
		if ( contentType != null )
		{
			String subType = ContentType.getSubtype( contentType );

			if ( subType != null )
			{
				// Either EJB subtype marks the entry as deployed.
				isDepl = "EJBDeploymentJar".equals( subType );
				
				if ( !isDepl )
					isDepl = "EJBDeployedObject".equals( subType );
			}
			
			if ( !isDepl )
			{
				// Otherwise the basic type is compared ignoring case, so
				// TEXT/X-SILVER-DEPLOYED-OBJ also matches.
				isDepl = ContentType.getBasicType( contentType ).equalsIgnoreCase( "text/x-silver-deployed-obj" );
			}
		}
		
		return isDepl;
	}
}
