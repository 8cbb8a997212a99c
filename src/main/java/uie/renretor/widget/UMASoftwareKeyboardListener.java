package uie.renretor.widget;

/**
 * Told when the dial keyboard changes state (1 shown, 3 done, 4 cancelled); event carries the
 * entered text where there is one.
 */
public interface UMASoftwareKeyboardListener {
	void onStateChanged(int state, Object event);
}
