/*
 * Supplies the default toolbar page setup. Each getDefault call returns a new
 * DefaultToolbarPageSetupHelper.
 */
package com.valberix.guide.pages.toolbarpage.impls;

import com.valberix.guide.pages.toolbarpage.interfaces.IToolbarPageSetup;

public class ToolbarPageSetupHelperFactory {
	
	public static IToolbarPageSetup getDefault() {
		
		return new DefaultToolbarPageSetupHelper();
	}

}
