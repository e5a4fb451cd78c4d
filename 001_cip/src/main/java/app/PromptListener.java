package app;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * set text on the prompt
 * 
 */
public interface PromptListener extends Listener, FeatureActivationListener {

	/**
	 * One shared family instance. ApplicationMessageSink passes PromptListener objects for event
	 * IDs 2 and 3.
	 */
	static final MessageFamily FAMILY = new AppProxyFactory2();

	/** The family of the proxies (AppRequestProxy) that carry these calls. */
	static final MessageFamily FACTORY = FAMILY;

	/** A display of an application was opened. */
	public void onOpened();

	/** The text of the softkey bar changed. */
	public void textChanged();

	/** The prompt text changed to label. */
	public void textChanged(String label);

	/** The content of an input field changed. */
	public void notifyChanged();
		
		/**
		 * Hides prompt text
		 */
		public void hide();
		
		/**
		 * make Prompt visible
		 */
		public void show();
		
		/**
		 * clears prompt text
		 */
		public void clear();
		
		/**
		 * update the state of prompt
		 * @param id
		 */
		public void setState(int id);
		
		/**
		 * Sets the text to be displayed on the prompt
		 * @param name
		 */
		public void setText(String name);
		
	}
