// Stand-in for the Shuzilm device-id SDK's Listener (cn.shuzilm.core): receives the query id.
package cn.shuzilm.core;

public interface Listener {
	void handler(String id);
}
