/*
 * Message screen whose content depends on a premium check that runs on every template request.
 * When the check passes, it confirms premium is valid and offers a continue action. Otherwise it
 * states that premium is required and offers an exit action plus a parked-only action. Both
 * buttons go through ScreenActionListener: id 0 pushes the navigation screen and id 1 finishes the
 * car app. Both branches share the same header layout, app icon and compose-message icon; only the
 * text, action icon, title and listener id differ.
 */
package app.auto.screens;

import androidx.car.app.model.Action;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.Header;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;

import com.dradenia.locus.basic.app.ApplicationMap;

import app.context.ResourceUtils;
import app.auto.CarSession;
import app.auto.CarUiHelper;
import kotlin.Pair;

import weltatra.android.locus.R;

/**
 * Screen announcing premium requirement.
 */
final public class PremiumScreen2 extends BaseMapScreen {

    public PremiumScreen2(CarSession session) {
        super(session);
    }

    @Override
    public final Template onGetTemplate() {
        // The first value of the Pair decides which branch runs. The second value is used only in
        // the not-premium branch.
        Pair<Boolean,String> check = ((ApplicationMap) host.application)
                .checkPremium();
        
        if (check.getFirst()) {
            MessageTemplate.Builder builder = new MessageTemplate.Builder(
                    ResourceUtils.getStringRes(R.string.aau_premium_valid));

            // header
            Header.Builder header = new Header.Builder();
            header.setTitle(ResourceUtils.getStringRes(R.string._app_name));
            builder.setHeader(header.setStartHeaderAction(
                            CarUiHelper.createAppAction(CarIcon.APP_ICON))
                    .build())
                    .setIcon(CarIcon.COMPOSE_MESSAGE);
            
            // add action
            Action.Builder action = new Action.Builder();
            CarUiHelper.setActionIcon(action, R.drawable.ic_map, CarColor.PRIMARY);
            // The continue action uses listener id 0, which casts this screen back to
            // PremiumScreen2 and pushes a NavigationScreen that shares the session's map renderer.
            builder.addAction(action
                    .setTitle(ResourceUtils.getStringRes(R.string.continu))
                    .setOnClickListener(new ScreenActionListener(this, 0))
                    .build());

            MessageTemplate template = builder.build();
            template.getClass();
            return template;
        }
        
        MessageTemplate.Builder builder = new MessageTemplate.Builder(
                ResourceUtils.getStringRes(R.string.aau_premium_only));
        
        // header
        Header.Builder header = new Header.Builder();
        header.setTitle(ResourceUtils.getStringRes(R.string._app_name));
        builder.setHeader(header.setStartHeaderAction(
                        CarUiHelper.createAppAction(CarIcon.APP_ICON))
                .build())
                .setIcon(CarIcon.COMPOSE_MESSAGE);

        // add action
        Action.Builder action = new Action.Builder();
        CarUiHelper.setActionIcon(action, R.drawable.ic_cross_2, CarColor.PRIMARY);
        // The exit action uses listener id 1, which finishes the whole car app rather than popping
        // this screen.
        builder.addAction(action
                .setTitle(ResourceUtils.getStringRes(R.string.exit))
                .setOnClickListener(new ScreenActionListener(this, 1))
                .build());
        // Passes the check's second value to the parked-only action, which is added after the exit
        // action.
        addParkedOnlyAction(builder, check.getSecond());

        MessageTemplate template = builder.build();
        template.getClass();
        return template;
    }

}
