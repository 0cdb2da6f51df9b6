/*
 * Runnable that forwards a procedure name and its string parameters, received from script, to the
 * web view's listener; when no listener is set, run does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.html;

class ProcedureCallRunnable
		implements Runnable {

	final WDWebView.JSInterface owner;

	final String procName;

	final String[] params;

	@Override
	public void run() {
		if (this.owner.webView.listener!=null) {
			this.owner.webView.listener.onExecProcedureWLFromJS(this.procName, this.params);
		}
	}

	ProcedureCallRunnable(WDWebView.JSInterface owner, String procName, String[] params) {
		this.owner=owner;
		this.procName=procName;
		this.params=params;
	}
}
