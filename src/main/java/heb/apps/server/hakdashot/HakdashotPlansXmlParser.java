/*
 * Reads purchasable dedication plans from a raw XML resource into HakdashaPlan objects. The
 * constructor parses the whole document once. getHakdashotPlans then builds a fresh list from
 * every hakdasha-plan element each time it is called.
 */
package heb.apps.server.hakdashot;

import android.content.Context;

import heb.apps.support.R;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class parse hakdashot plans from xml file.
 * You can find this file in the res/raw/hakdashot_plans.xml
 */
public class HakdashotPlansXmlParser {

    private static final String HAKDASHA_PLAN_TAG_NAME = "hakdasha-plan";
    private static final String ATTRIBUTE_NAME = "name";
    private static final String ATTRIBUTE_SKU = "sku";
    private static final String ATTRIBUTE_PRICE = "price";

    /**
     * Stays null when the resource could not be opened or parsed, and getHakdashotPlans reports
     * that by returning null.
     */
    private Document doc = null;

    public HakdashotPlansXmlParser(Context context){

        try {
            InputStream is = context.getResources().openRawResource(R.raw.hakdashot_plans);
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public ArrayList<HakdashaPlan> getHakdashotPlans(){
        if (doc == null){
            return null;
        }
        else{
            ArrayList<HakdashaPlan> hakdashotPlans = new ArrayList<>();
            NodeList hpNodeList = doc.getElementsByTagName(HAKDASHA_PLAN_TAG_NAME);

            // Elements are matched by tag anywhere in the document, in document order; an absent
            // attribute is read as an empty string, not null.
            for(int i = 0; i < hpNodeList.getLength(); i++){
                Element hpElement = (Element)hpNodeList.item(i);
                HakdashaPlan hp = new HakdashaPlan();

                String name = hpElement.getAttribute(ATTRIBUTE_NAME);
                hp.setName(name);

                String sku = hpElement.getAttribute(ATTRIBUTE_SKU);
                hp.setSku(sku);

                String price = hpElement.getAttribute(ATTRIBUTE_PRICE);
                hp.setPrice(price);

                hakdashotPlans.add(hp);
            }
            // A document with no plan elements gives an empty list.
            return hakdashotPlans;
        }
    }
}
