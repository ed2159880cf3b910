// Stand-in for the support library's ScriptIntrinsicBlur (android.support.v8.renderscript): wraps the framework's
// android.renderscript.ScriptIntrinsicBlur.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
	private final android.renderscript.ScriptIntrinsicBlur script;

	private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur script) {
		this.script = script;
	}

	public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
		return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.rs, e.element));
	}

	public void setInput(Allocation in) {
		script.setInput(in.allocation);
	}

	public void setRadius(float radius) {
		script.setRadius(radius);
	}

	public void forEach(Allocation out) {
		script.forEach(out.allocation);
	}
}
