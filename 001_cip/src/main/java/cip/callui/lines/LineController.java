package cip.callui.lines;

import cip.callagent.CallAgentObserver2;
import cip.callagent.CallFeature2;
import cip.callui.DialerButton;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;

/**
 * One line of the call screen, the child the overview opens for it (named "Line-n" like its
 * model): the model keeps the line's calls (LineModel), the view lists them (a LineFullDisplay
 * in a DialerInputPanel) and navigates with the line's key on the overview, which the overview
 * pauses and resumes with the line (Clock.setChildrenActive).
 */
final class LineController extends Component implements ChildView {

	LineController(ComponentHandle owner, CallAgentObserver2 observer, DialerButton button, CallFeature2 line, CallLineView key) {
		this(owner, observer, button, line,
				new DialerInputPanel(new ComponentWrapper(key, new LineFullDisplay(owner.getValueProvider(), button))));
	}

	private LineController(ComponentHandle owner, CallAgentObserver2 observer, DialerButton button, CallFeature2 line, DialerInputPanel view) {
		super(new LineModel(observer, line, button, view), view, new ComponentController(componentName(line.getCallIndex())), owner);
	}

	static String componentName(int callIndex) {
		return LineModel.lineName(callIndex);
	}

	public int getIndex() {
		return ((LineModel) getModel()).getHighlightedIndex();
	}

	/**
	 * A line with a highlighted call comes before one without; between two such lines, the line
	 * with the lower priority number comes first.
	 */
	public boolean isHigherPriority(ChildView other) {
		boolean hasCall = getIndex() != -1;
		boolean otherHasCall = other.getIndex() != -1;
		if (hasCall != otherHasCall) {
			return otherHasCall;
		}
		return LineModel.getLineIndex((LineModel) getModel()) > LineModel.getLineIndex((LineModel) ((LineController) other).getModel());
	}
}
