/*
 * Keeps an AppFrameTaskBar in step with the line property for key 1 and the forward property for
 * name 1. An add or a change reloads the property from the property manager and derives either the
 * line text from its note or an active-forwarding flag; a removal clears that value. A line update
 * then refreshes the owner's status and relayouts the bar, and a forward update swaps the task
 * list image.
 */
package app;

import cip.callagent.ForwardProperty;
import cip.callagent.LineProperty;
import app.display.Theme;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;

class ApplicationPropertyListener implements IPropertyListener{

	/**
	 * The task bar whose state is read and written through AppFrameTaskBar's static accessors.
	 */
	private final AppFrameTaskBar controller;

	ApplicationPropertyListener(AppFrameTaskBar controller) {
		this.controller = controller;
		
	}

	public void propertyChanged(Property p) {
		
		// Property names other than these two fall through both branches and are ignored.
		if(p.getName().equals(LineProperty.lineKey(1))) {
			try {
				AppFrameTaskBar.setLineProperty(controller, (LineProperty)SystemManager.getPropertyManager().
						getProperty(LineProperty.lineKey(1)));
				AppFrameTaskBar.setLineText(controller, AppFrameTaskBar.getLineProperty(controller).getNote());
			}catch(PropertyException e) {
			
				// getProperty throws before setLineProperty runs, so a failed lookup keeps the
				// stored line property but blanks the text.
				AppFrameTaskBar.setLineText(controller, "");
			}
			
			if(AppFrameTaskBar.getOwner(controller) != null) {
				AppFrameTaskBar.getOwner(controller).updateStatus(AppFrameTaskBar.getFrame(controller));
				AppFrameTaskBar.relayoutTaskBar(controller);
			}
		}else if(p.getName().equals(ForwardProperty.forwardName(1))) {
			try {
				AppFrameTaskBar.setForwardProperty(controller,  (ForwardProperty)SystemManager.getPropertyManager().
				getProperty(ForwardProperty.forwardName(1)));
				// Forwarding counts as active only when the unconditional number is not the empty
				// string; for example "" gives false, so the task list shows EMPTY_IMAGE.
				AppFrameTaskBar.setForwardActive(controller, !AppFrameTaskBar.getForwardProperty(controller).getUnconditionalNumber().equals(""));
			}catch(PropertyException e) {
				AppFrameTaskBar.setForwardActive(controller, false);
			}
			
			// The task list may be null; the image update is then skipped, but the flag is still
			// stored.
			if(AppFrameTaskBar.getTaskList(controller) != null) 
				AppFrameTaskBar.getTaskList(controller).setImage(AppFrameTaskBar.getForwardActive(controller) ? 
						Theme.ON_IMAGE : Theme.EMPTY_IMAGE);
		}
		
		
	}

	/**
	 * Removal reloads nothing; it only clears the line text or the forward flag and then refreshes
	 * the display under the same null checks.
	 */
	public void propertyRemoved(Property p) {
		
		if(p.getName().equals(LineProperty.lineKey(1))) {
			AppFrameTaskBar.setLineText(controller, "");
			if(AppFrameTaskBar.getOwner(controller) != null) {
			AppFrameTaskBar.getOwner(controller).updateStatus(AppFrameTaskBar.getFrame(controller));
			AppFrameTaskBar.relayoutTaskBar(controller);
			}
		}else if(p.getName().equals(ForwardProperty.forwardName(1))) {
			AppFrameTaskBar.setForwardActive(controller, false);
			
			
			
			if(AppFrameTaskBar.getTaskList(controller) != null) 
				AppFrameTaskBar.getTaskList(controller).setImage(AppFrameTaskBar.getForwardActive(controller) ? 
						Theme.ON_IMAGE : Theme.EMPTY_IMAGE);
		}
	}

	/**
	 * Same handling as propertyChanged, so a property first seen as added and later changed ends
	 * in the same state.
	 */
	public void propertyAdded(Property p) {
		if(p.getName().equals(LineProperty.lineKey(1))) {
			try {
				AppFrameTaskBar.setLineProperty(controller,  (LineProperty)SystemManager.getPropertyManager().
						getProperty(LineProperty.lineKey(1)));
				AppFrameTaskBar.setLineText(controller, AppFrameTaskBar.getLineProperty(controller).getNote());
			}catch(PropertyException e) {
				AppFrameTaskBar.setLineText(controller, "");
			}
			
			if(AppFrameTaskBar.getOwner(controller) != null) {
				AppFrameTaskBar.getOwner(controller).updateStatus(AppFrameTaskBar.getFrame(controller));
				AppFrameTaskBar.relayoutTaskBar(controller);
			}
		}else if(p.getName().equals(ForwardProperty.forwardName(1))) {
			try {
				AppFrameTaskBar.setForwardProperty(controller,  (ForwardProperty)SystemManager.getPropertyManager().
				getProperty(ForwardProperty.forwardName(1)));
				AppFrameTaskBar.setForwardActive(controller, !AppFrameTaskBar.getForwardProperty(controller).getUnconditionalNumber().equals(""));
			}catch(PropertyException e) {
				AppFrameTaskBar.setForwardActive(controller, false);
			}
			
			if(AppFrameTaskBar.getTaskList(controller) != null)   
				AppFrameTaskBar.getTaskList(controller).setImage(AppFrameTaskBar.getForwardActive(controller) ? 
						Theme.ON_IMAGE : Theme.EMPTY_IMAGE);
		}
	}

	
}
