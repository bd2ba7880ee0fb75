/*
 * Shows the authentication screen by inflating its view-binding layout and setting the layout's
 * root as the whole activity content.
 */
package live.tadow.android.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import live.tadow.android.databinding.ActivityAuthBinding

public class AuthActivity : AppCompatActivity() {



    private lateinit var binding: ActivityAuthBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

}
