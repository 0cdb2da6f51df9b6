/*
 * Declares int and String constants on an interface so implementing classes can use them
 * unqualified; DEFAULT_TEXT is defined through EMPTY_TEXT rather than its own literal.
 */
package fr.pcsoft.wdjava.gpw;

public interface UserAuthConstants {

	int LIMIT_FIVE = 5;

	int LEVEL_TWO = 2;

	int DEPTH_FOUR = 4;

	int COUNT_FOUR = 4;

	int KIND_TWO = 2;

	int MODE_ONE = 1;

	int MODE_NONE = 0;

	int TYPE_THREE = 3;

	int MODE_TWO = 2;

	String EMPTY_TEXT = "";

	int KIND_THREE = 3;

	String COLLECTION_NAME = "COL_BAAS";

	String LOGIN_WINDOW = "FEN_GPU_WM_Login";

	int KIND_ONE = 1;

	int STATE_ONE = 1;

	int SIZE_FOUR = 4;

	String DEFAULT_TEXT = EMPTY_TEXT;

	int FLAG_ONE = 1;

	int STATE_ZERO = 0;

}
