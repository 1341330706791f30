/*
 * Gives access to the PvExpressionDesc.meta description file in the guiwebbase resource directory
 * through one shared instance created on the first request.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.AgoDescFile;

class PvExpressionInfo extends AgoDescFile 
{
	private static PvExpressionInfo m_expinfo;

	static PvExpressionInfo getInfo()
	{
		if (m_expinfo == null)
			m_expinfo = new PvExpressionInfo();
		return m_expinfo;
	}    
	
	protected String getDescFileDirectory() { return "com/syrorio/des/ui/guiwebbase/"; }
	protected String getDescFileName() { return "PvExpressionDesc.meta"; }    
}
