/*
 * Drives an in-app purchase of a dedication through a chain of dialogs: an optional list of
 * current hakdashot, an info dialog, a plan picker fed by HakdashotPlansXmlParser, a server
 * connection check, and then the BillingManager purchase flow. Each step opens the next only from
 * a button or selection callback, so the chain stops wherever the user cancels or a check does not
 * succeed. startSetup must run before a purchase, because it supplies the Activity and request
 * code that the purchase flow uses. The host Activity must also pass its activity results to
 * handleActivityResult. A successful purchase is reported to the registered listener with the
 * chosen plan and the order id.
 */
package heb.apps.server.hakdashot;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import heb.apps.server.billing.BillingManager;
import heb.apps.server.billing.util.Purchase;
import heb.apps.server.util.CheckConnectionTask;
import heb.apps.server.util.ErrorResult;
import heb.apps.support.R;

import java.util.ArrayList;

public class BuyHakdashaManager {

    private Context context;
    private Activity activity;
    private BillingManager billingManager;
    /**
     * Stays -1 until startSetup stores the code that the host Activity sees again in
     * onActivityResult.
     */
    private int billingRequestCode = -1;

    /**
     * Read by showHakdashotDialog; null or empty skips the list dialog, and the user goes straight
     * to the buy info dialog.
     */
    private ArrayList<Hakdasha> hakdashot = null;
    private OnBuyHakdashaSuccesfullyListener onBuyHakdashaSuccesfullyListener = null;

    public BuyHakdashaManager(Context context, String base64EncodedPublicKey) {
        this.context = context;
        billingManager = new BillingManager(context, base64EncodedPublicKey);
    }

    public void startSetup(final Activity activity, int billingRequestCode){
        this.billingRequestCode = billingRequestCode;
        this.activity = activity;

        // Call once before any purchase; buyHakdasha passes the activity and request code stored
        // above to the purchase flow.
        billingManager.setup();
    }

    public void showHakdashotDialog(){
        if (hakdashot != null && hakdashot.size() > 0) {
            // there are hakdashot - show them with a buy option
            ShowHakdashotDialog shd = new ShowHakdashotDialog(context, hakdashot);
            shd.setPositiveButton(R.string.buy_hakdasha, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    showBuyHakdashaInfoDialog();
                }
            });
            shd.setNegativeButton(android.R.string.cancel, null);
            shd.create().show();
        }
        else{
            // no hakdashot - only buy
            showBuyHakdashaInfoDialog();
        }
    }

    private void showBuyHakdashaInfoDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.buy_hakdasha);
        dialog.setMessage(R.string.buy_hakdasha_message);
        dialog.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showHakdashotPlansDialog();
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.create().show();
    }

    private void showHakdashotPlansDialog(){
        HakdashotPlansXmlParser hpxp = new HakdashotPlansXmlParser(context);
        // getHakdashotPlans returns null if the raw XML could not be parsed, and that value is
        // handed to the dialog as is.
        final ArrayList<HakdashaPlan> hakdashotPlans = hpxp.getHakdashotPlans();
        ShowHakdashotPlansDialog shpd = new ShowHakdashotPlansDialog(context, hakdashotPlans);
        shpd.setOnSelectHakdashaPlanListener(new ShowHakdashotPlansDialog.OnSelectHakdashaPlanListener() {
            @Override
            public void onHakdashaPlanSelected(HakdashaPlan hakdashaPlan) {
                checkServerConnection(hakdashaPlan);
            }
        });
        shpd.create().show();
    }

    /**
     * The purchase starts only after CheckConnectionTask reports success; an error result does not
     * continue the chain.
     */
    private void checkServerConnection(final HakdashaPlan hakdashaPlan){
        CheckConnectionTask cct = new CheckConnectionTask(context);
        cct.setOnGetResultListener(new CheckConnectionTask.OnGetResultListener() {
            @Override
            public void onResultOk() {
                buyHakdasha(hakdashaPlan);
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        });
        cct.sendRequest();
    }

    private void buyHakdasha(final HakdashaPlan hakdashaPlan){
        String sku = hakdashaPlan.getSku();
        // The sku of the selected plan picks the product, and the outcome arrives later through
        // handleActivityResult.
        billingManager.launchPurchaseFlow(activity, sku, billingRequestCode, new BillingManager.BillingListener() {
            @Override
            public void onPurchaseSuccess(Purchase purchase) {
                // The billing order id becomes the order number passed to the listener with the
                // chosen plan.
                String orderNumber = purchase.getOrderId();
                if (onBuyHakdashaSuccesfullyListener != null){
                    onBuyHakdashaSuccesfullyListener.OnBuyHakdashaSuccesfully(hakdashaPlan, orderNumber);
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Returns what BillingManager reports for this result; call it from the host Activity's
     * onActivityResult so purchases can complete.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
        return billingManager.handleActivityResult(requestCode, resultCode, data);
    }

    public void destroy(){
        if (billingManager != null){
            billingManager.dispose();
        }
        // After this the manager holds no billing object, so it must not start setup or a purchase
        // again.
        billingManager = null;
    }

    public void setOnBuyHakdashaSuccesfullyListener(OnBuyHakdashaSuccesfullyListener onBuyHakdashaSuccesfullyListener) {
        this.onBuyHakdashaSuccesfullyListener = onBuyHakdashaSuccesfullyListener;
    }

    public ArrayList<Hakdasha> getHakdashot() {
        return hakdashot;
    }

    public void setHakdashot(ArrayList<Hakdasha> hakdashot) {
        this.hakdashot = hakdashot;
    }

    /**
     * Fires the success listener with a fixed plan and order number, without billing, the
     * connection check or any dialog.
     */
    public void virtualBuyHakdasha(){
        String orderNumber = "OrderNumberTest";
        HakdashaPlan hakdashaPlan = new HakdashaPlan("Hakdasha plan test", "sku test", "price test");
        if (onBuyHakdashaSuccesfullyListener != null){
            onBuyHakdashaSuccesfullyListener.OnBuyHakdashaSuccesfully(hakdashaPlan, orderNumber);
        }
    }

    public interface OnBuyHakdashaSuccesfullyListener{
        /**
         * Called when buying hakdasha ended succesfully
         * @param hakdashaPlan the plan that selected by user
         * @param orderNumber the order number of the bought
         */
        void OnBuyHakdashaSuccesfully(HakdashaPlan hakdashaPlan, String orderNumber);
    }
}
