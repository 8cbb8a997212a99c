package uie.renretor.app.util;

public final class HUKeyboardUtil {

	public enum KeyboardType {
		TEXT, NUMERIC, PHONE
	}

	public enum KeyboardFlag {
		/**
		 * Values are distinct single bits, so several flags can be combined into one int with
		 * bitwise OR.
		 */
		DO_NOT_SUGGEST(1),
		EMAIL(2),
		PASSWORD(4);

		private int value;

		private KeyboardFlag(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * EditResponseListener should be implemented if it is desired to know
	 * when editing has been completed or canceled.
	 */
	public interface EditResponseListener {


		public void editingComplete(String text);

		public void editingCanceled(int keyboardType, String message, String param);
	}




}
