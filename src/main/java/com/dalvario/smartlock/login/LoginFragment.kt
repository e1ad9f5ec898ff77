/*
 * Runs sign-in as a chain over the activity-scoped LoginViewModel. The button starts a
 * customer-URL lookup, and a successful lookup stores the customer details and id. The stored-data
 * signal then triggers the PIN check, a verified user is stored, and the resulting site list picks
 * the next screen. Each observer acts only while signingIn is set: the button sets it, and a
 * failure or the final site list clears it.
 */
package com.dalvario.smartlock.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dalvario.live.network.Resource
import com.dalvario.smartlock.R
import com.dalvario.smartlock.login.model.LoginViewModel
import com.dalvario.smartlock.smartlock.Screens
import com.dalvario.smartlock.smartlock.SmartLockActivity
import com.dalvario.smartlock.utils.gone
import com.dalvario.smartlock.utils.visible
import dagger.hilt.android.AndroidEntryPoint

/**
 * Sign-in screen: the customer id finds the tenant, then the PIN signs the user in. Several sites go
 * on to the site list, a single one signs in at once.
 */
@AndroidEntryPoint(Fragment::class)
class LoginFragment : Hilt_LoginFragment() {

    /**
     * Scoped to the activity, so the view model and its LiveData outlive this fragment's views.
     * Each new view observes them again with viewLifecycleOwner.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()

    /**
     * Cast on first use; the fragment must by then be attached to a SmartLockActivity, or the cast
     * throws.
     */
    private val mActivity: SmartLockActivity by lazy {
        activity as SmartLockActivity
    }

    private lateinit var etCustomerId: EditText
    private lateinit var etPin: EditText
    private lateinit var btnLogin: Button
    private lateinit var tvError: TextView

    /**
     * The view model's LiveData keep their last values, so a screen shown again after a sign-out
     * acts only on the answers to its own sign-in.
     */
    private var signingIn = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        etCustomerId = view.findViewById(R.id.etCustomerId)
        etPin = view.findViewById(R.id.etPin)
        btnLogin = view.findViewById(R.id.btnLogin)
        tvError = view.findViewById(R.id.tvError)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginViewModel.mCustomerIdForEditext.observe(viewLifecycleOwner) { etCustomerId.setText(it) }
        // Asks for the stored customer id, which reaches the field through the observer registered
        // just above.
        loginViewModel.getExistingCustomerId()
        btnLogin.setOnClickListener {
            tvError.gone()
            // Only showError enables the button again; after a successful sign-in it stays
            // disabled while the screen changes.
            btnLogin.isEnabled = false
            signingIn = true
            loginViewModel.resetBaseUrl()
            loginViewModel.getCustomerUrl(etCustomerId.text.toString().trim())
        }
        loginViewModel.customerUrl.observe(viewLifecycleOwner) { resource ->
            if (signingIn) when (resource.status) {
                // A success with null data does nothing further, so the chain stops there and the
                // button stays disabled.
                Resource.Status.SUCCESS -> resource.data?.let {
                    loginViewModel.updateCustomerDetails(it)
                    loginViewModel.updateCustomerId(etCustomerId.text.toString().trim())
                }
                Resource.Status.LOADING -> {}
                else -> showError()
            }
        }
        loginViewModel.insertCustomerData.observe(viewLifecycleOwner) {
            if (signingIn) loginViewModel.setLoginPin(etPin.text.toString())
        }
        loginViewModel.verifyLoginPin.observe(viewLifecycleOwner) { resource ->
            if (signingIn) when (resource.status) {
                Resource.Status.SUCCESS -> resource.data?.let { loginViewModel.updateUserData(it) }
                Resource.Status.LOADING -> {}
                else -> showError()
            }
        }
        loginViewModel.listInsertResponse.observe(viewLifecycleOwner) { sites ->
            if (!signingIn) return@observe
            signingIn = false
            // A null list counts as 0 sites. For example, 2 sites open the site list, while 0 or 1
            // sign in at once.
            if ((sites?.size ?: 0) > 1) mActivity.presentScreen(Screens.STORE_LIST) else mActivity.loginSuccess()
        }
    }

    private fun showError() {
        signingIn = false
        tvError.visible()
        btnLogin.isEnabled = true
    }

    override fun onResume() {
        super.onResume()
        mActivity.actionBarState(false, false)
    }
}
