package app;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * set text on the prompt
 * 
 */
public interface PromptListener extends Listener {

	/**
	 * One shared family instance. ApplicationMessageSink passes PromptListener objects for event
	 * IDs 2 and 3.
	 */
	static final MessageFamily FAMILY = new AppProxyFactory2();
		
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
