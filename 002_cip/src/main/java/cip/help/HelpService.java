/*
 * Notifying model used by the help screen; it adds nothing to its superclass.
 */
package cip.help;

import cip.comp.ModelContext;
import cip.service.NotifyingModel;

public class HelpService extends NotifyingModel {

	public HelpService(ModelContext context) {
		super(context);
	}

}
