/*
 * Binds a model, a view and a controller into one unit. The constructor gives the model and view
 * the application handle and the controller, and gives the controller the model and view, skipping
 * any part that is null; setModel and setView repeat that wiring for a replacement. Lifecycle
 * calls go straight to the controller, while identity comes from the model's name, so two
 * components with equal names are equal and hash alike.
 */
package cip.comp;

public abstract class Component implements ModelProvider
{
	private ComponentModel model;
	private ComponentView view;
	private ComponentController controller;
	private ComponentHandle applicationProxy;

	public Component(ComponentModel model, ComponentView view, ComponentController controller, ComponentHandle applicationProxy)
	{
		this.model = model;
		this.view = view;
		this.controller = controller;
		if(model != null)
		{
			model.setApplicationProxy(applicationProxy);
			model.setController(controller);
		}
		if(view != null)
		{
			view.setApplicationProxy(applicationProxy);
			view.setController(controller);
		}
		if(controller != null)
		{
			controller.setModel(model);
			controller.setView(view);
		}
		this.applicationProxy = applicationProxy;
	}

	protected Component(ComponentModel model, ComponentView view, ComponentController controller)
	{
		this(model, view, controller, null);
	}

	protected Component(ComponentController controller, ComponentHandle applicationProxy)
	{
		this(null, null, controller, applicationProxy);
	}

	/**
	 * When model is non-null the controller is called without a check, so a controller must
	 * already be set; passing null only clears this field and leaves the controller's own
	 * reference as it was.
	 */
	public void setModel(ComponentModel model)
	{
		this.model = model;
		if(this.model != null)
		{
			this.model.setApplicationProxy(getApplicationProxy());
			controller.setModel(model);
			this.model.setController(controller);
		}
	}

	public void setView(ComponentView view)
	{
		this.view = view;
		if(this.view != null)
		{
			this.view.setApplicationProxy(getApplicationProxy());
			controller.setView(view);
			this.view.setController(controller);
		}
	}

	public ComponentController getController()
	{
		return controller;
	}

	public ComponentModel getModel()
	{
		return model;
	}

	public ComponentView getView()
	{
		return view;
	}

	/**
	 * Throws NullPointerException when no model is set, and equals calls it on both components.
	 */
	public String getName()
	{
		return model.getName();
	}

	public ComponentControl getModel2()
	{
		return view.getModel2();
	}

	protected ComponentHandle getApplicationProxy()
	{
		return applicationProxy;
	}

	protected void setApplicationProxy(ComponentHandle applicationProxy)
	{
		this.applicationProxy = applicationProxy;
	}

	public final boolean equals(Object object)
	{
		if(object != null && (object instanceof Component))
		{
			if(((Component) object).getName().equals(getName()))
				return true;
		}
		return false;
	}

	public int hashCode()
	{
		// The null check lets a component without a model be hashed: it hashes to 0.
		String name = model != null ? getName() : null;
		return name != null ? name.hashCode() : 0;
	}

	public void start()
	{
		getController().start();
	}

	public void removeChildren()
	{
		getController().removeChildren();
	}

	public void release()
	{
		getController().release();
	}


	/**
	 * Starts the component hidden: a child just added to a controller (and a root view container)
	 * is attached through it, so its view and model get their initialize.
	 */
	public void onHide()
	{
		start();
	}

	/**
	 * Shows the component again: an open view resumes.
	 */
	public void onShow()
	{
		// Checks active first, since resumeView on an inactive view sends a request to the parent
		// instead of resuming.
		if (view != null && view.active)
			view.resumeView();
	}

	/**
	 * The control of the component's view.
	 */
	public ComponentControl getControl()
	{
		return getModel2();
	}
}
