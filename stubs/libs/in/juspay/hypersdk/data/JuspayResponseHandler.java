// Stand-in for Juspay's response handler (payment gateway).
package in.juspay.hypersdk.data;

public interface JuspayResponseHandler {
}
